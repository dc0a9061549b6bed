/*
 * Resolves display names for lists of user ids and looks up the position query extension.
 * getUsernames first takes names from a per-user cache, then loads the remaining users from
 * bos_user. When the repeat-format setting is on, getUserNameRepeat asks the t_wf_secuserrepeat
 * table which of the loaded names are marked as repeated in the current language, and those names
 * get the user number appended. Names loaded from the database are written back to the cache, so
 * later calls find them there.
 */
package kd.bos.workflow.relservice;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.exception.KDBizException;
import kd.bos.extension.ExtensionFactory;
import kd.bos.lang.Lang;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.workflow.engine.WfConfigurationUtil;
import kd.bos.workflow.engine.WfMultiLangUtils;
import kd.bos.workflow.engine.WfUtils;
import kd.bos.workflow.engine.identity.User;
import kd.bos.workflow.engine.identity.UserInfo;
import kd.bos.workflow.engine.impl.cache.WfCacheHelper;
import kd.bos.workflow.relservice.position.WorkflowPositionQuery;

public class WorkflowUserRelQueryHelper {

    private static final Log logger = LogFactory.getLog(WorkflowUserRelQueryHelper.class);

    public static WorkflowPositionQuery getPositionQueryProvider(){
        WorkflowPositionQuery workflowPositionQuery = null;
        try {
            // The extension is always looked up under the fixed name "default"; any lookup failure
            // is replaced by a KDBizException whose message carries that name.
            workflowPositionQuery = ExtensionFactory.getExtensionFacotry(WorkflowPositionQuery.class).getExtension(getExtName());
        } catch (Exception e) {
            throw new KDBizException(ResManager.loadKDString("获取名称为%s的岗位查询实现类失败", "WorkflowUserRelQueryHelper_1", "bos-wf-engine", new Object[] { getExtName() }));
        }
        return workflowPositionQuery;
    }
    private static String getExtName(){
        return "default";
    }

    /**
     * 批量获取用户名称
     * @param userIds 用户id链表
     * @return key-用户id，value-用户名称
     */
    public static Map<Long, ILocaleString> getUsernames(List<Long> userIds){
        // 用户名称集合
        Map<Long, ILocaleString> userNameMapping = new HashMap<>();
        // A null or empty id list returns an empty map at once.
        if(WfUtils.isEmptyForCollection(userIds)){
            return userNameMapping;
        }

        // 1、判断用户名称是否能从缓存获取
        userIds.stream().forEach(userId->{
            // Cached names are copied keeping only supported languages with non-empty values plus
            // GLang; ids whose cached name is empty are loaded from the database.
            ILocaleString userName = WfCacheHelper.getUserName(String.valueOf(userId));
            if(WfUtils.isNotEmpty(userName)) {
                ILocaleString userNameTemp = new LocaleString();
                for (Lang lang : WfMultiLangUtils.getSupportLangs()) {
                    if(!WfUtils.isEmpty(userName.get(lang.name()))){
                        userNameTemp.put(lang.name(), userName.get(lang.name()));
                    }
                }
                if(WfUtils.isNotEmpty(userName.get("GLang"))) {
                    userNameTemp.put("GLang", userName.get("GLang"));
                }
                userNameMapping.put(userId, userNameTemp);
            }
        });

        // 2、再从数据库获取用户名称
        Set<Long> userIds4Cache = userNameMapping.keySet();
        // Ids missing from the cache, in input order; duplicate ids in the input stay duplicated
        // here.
        List<Long> userIds4NotCache = userIds.stream().filter(userId -> !userIds4Cache.contains(userId)).collect(Collectors.toList());
        Map<Object, DynamicObject> users = null;
        if(userIds4NotCache != null && !userIds4NotCache.isEmpty()) {
            try {
                QFilter[] filters = new QFilter[] { new QFilter("id", "in", userIds4NotCache) };
                users = BusinessDataServiceHelper.loadFromCache("bos_user", "id,name,number", filters);
            } catch (Exception e) {
                // A load failure is only logged, so the caller gets just the cached names.
                logger.warn(WfUtils.getExceptionStacktrace(e));
            }
        } else {
            return userNameMapping;
        }


        if (users == null || users.isEmpty()) {
            return userNameMapping;
        }
        //匹配重复数据
        Collection<DynamicObject> values = users.values();
        // Each loaded user's name in the current locale feeds the repeat check.
        List<String> uns = values.stream().map(user -> user.getLocaleString("name").getLocaleValue()).collect(Collectors.toList());
        List<String> userNameRepeat = getUserNameRepeat(uns);

        values.stream().forEach(user -> {
            ILocaleString lastUserName = new LocaleString();
            User userInfo = new UserInfo(user);
            String userId = userInfo.getId();
            ILocaleString name = userInfo.getName();
            // A user without a name is stored as null both in the result and in the cache.
            if(WfUtils.isEmpty(name)) {
                lastUserName = null;
            } else {
                ILocaleString userNameTemp = new LocaleString();
                for (Lang lang : WfMultiLangUtils.getSupportLangs()) {
                    if(!WfUtils.isEmpty(name.get(lang.name()))){
                        userNameTemp.put(lang.name(), name.get(lang.name()));
                    }
                }

                // GLang always gets the name's toString value, which is also one of the values
                // that may get the number appended.
                userNameTemp.put("GLang", name.toString());
                // Example: name "Li Lei" in the repeat list with number "U001" becomes "Li
                // Lei(U001)" in every language; a value that already contains the number is kept
                // as is.
                if(userNameRepeat.contains(userNameTemp.getLocaleValue())) {
                    Object number = userInfo.getNumber();
                    Set<String> userKeySet = userNameTemp.keySet();

                    for (String key : userKeySet) {
                        String value = userNameTemp.get(key);
                        if (value != null && !WfUtils.isEmpty(value)) {
                            if(WfUtils.isNotEmptyString(number) && !value.contains(number.toString())){
                                lastUserName.put(key, String.format("%s(%s)", value, number));
                            } else {
                                lastUserName.put(key, String.format("%s", value));
                            }
                        }

                    }

                } else {
                    lastUserName = userNameTemp;
                }
            }

            // 3、缓存用户名称
            userNameMapping.put(Long.parseLong(userId), lastUserName);
            WfCacheHelper.putUserName(userId, lastUserName);

        });
        return userNameMapping;
    }

    private static List<String> getUserNameRepeat(List<String> userNames){
        if(WfUtils.isEmptyForCollection(userNames)){
            return new ArrayList<>();
        }
        // With the setting off, no name counts as repeated and names are returned without numbers.
        boolean enableUserNameRepeatFormat = WfConfigurationUtil.isEnableUserNameRepeatFormat();
        if(!enableUserNameRepeatFormat){
            return new ArrayList<>();
        }
        StringBuilder sql = new StringBuilder("select ftruename from t_wf_secuserrepeat where ftruename in (");
        // 用户名称和语言作为参数传入，不拼接到SQL中
        List<Object> params = new ArrayList<>();
        // One placeholder per name, then the locale. Example: two names give "in (? ,?) and
        // flocaleid = ?;" with params [name1, name2, lang].
        for(int i=0;i<userNames.size();i++){
            if(i==userNames.size()-1){
                sql.append("?) and flocaleid = ?;");
                params.add(userNames.get(i));
                params.add(String.valueOf(RequestContext.get().getLang()));
            }else{
                sql.append("? ,");
                params.add(userNames.get(i));
            }
        }
        List<String> uns = new ArrayList<>();
        // The DataSet is closed by try-with-resources; every returned ftruename is collected,
        // duplicates included.
        try (DataSet ds = DB.queryDataSet("isUserNameRepeat", DBRoute.workflow, sql.toString(), params.toArray());) {
            if (ds != null) {
                Iterator<Row> iterator = ds.iterator();
                while (iterator.hasNext()) {
                    Row next = iterator.next();
                    uns.add(next.getString("ftruename"));
                }
            }
        }
        return uns;
    }

}
