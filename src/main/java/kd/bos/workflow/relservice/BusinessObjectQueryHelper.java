package kd.bos.workflow.relservice;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.url.UrlService;
import kd.bos.workflow.relservice.biz.context.BusinessObjectQueryContext;

/**
 * Reads bills from their entity's table through the ORM.
 */
public class BusinessObjectQueryHelper {

    private BusinessObjectQueryHelper() {
    }

    /** The entity's metadata; an unknown entity throws. */
    public static MainEntityType getDataEntityType(String entityNumber) {
        return EntityMetadataCache.getDataEntityType(entityNumber);
    }

    /** The bill with the selected fields (all when null), or null when there is none. */
    public static DynamicObject findBusinessObject(String businessKey, String entityNumber, String fields,
            BusinessObjectQueryContext context) {
        return BusinessDataServiceHelper.loadSingle(context.getEntityNumber(), fields,
                new QFilter[] {new QFilter("id", "=", context.getPrimaryKey())});
    }

    public static boolean exist(String entityNumber, Object businessKey, BusinessObjectQueryContext context) {
        return QueryServiceHelper.exists(context.getEntityNumber(), context.getPrimaryKey());
    }

    /** The page that shows the bill: index.html?formId=&lt;entity&gt;&amp;pkId=&lt;key&gt; on the domain. */
    public static String buildTrdBillShowPageURL(String businessKey, String entityNumber, BusinessObjectQueryContext context) {
        return UrlService.getDomainContextUrl() + "index.html?formId=" + context.getEntityNumber() + "&pkId="
                + URLEncoder.encode(businessKey, StandardCharsets.UTF_8);
    }
}
