// Stands in for the platform: organisations (bos_org). Organisation views are not kept, so the
// view number does not narrow the answer.
package kd.bos.servicehelper.org;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class OrgServiceHelper {
    private OrgServiceHelper() {
    }

    /** id, number and name (in the current language) of the organisation, or null. */
    public static Map<String, Object> getOrgLongProperty(String orgViewNumber, Long orgId) {
        DynamicObject org = QueryServiceHelper.queryOne("bos_org", "id,number,name", new QFilter[] {new QFilter("id", "=", orgId)});
        if (org == null) {
            return null;
        }
        Map<String, Object> properties = new HashMap<>(4);
        properties.put("id", org.getLong("id"));
        properties.put("number", org.getString("number"));
        properties.put("name", org.getString("name"));
        return properties;
    }
}
