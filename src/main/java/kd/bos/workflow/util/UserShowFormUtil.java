/*
 * Restricts user lists by the current user's base type, which is looked up through
 * UserServiceHelper. setUserFormShowParameter and setUserCustomParams each start from an
 * isforbidden = false filter and AND it with the type filter from getUserFilterForCurUserType.
 * They add the result to the caller's filter list and set one custom flag for types 300 and 200;
 * the first method also installs the list on a ListShowParameter. When no type is found, they show
 * a tip and return false, but they still add the bare filter. getUserFilterByCurUserType returns
 * only the type filter.
 */
package kd.bos.workflow.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.list.ListFilterParameter;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.user.UserServiceHelper;

public class UserShowFormUtil {
	
	/**
	 * The parameter is cast to ListShowParameter near the end, so any other FormShowParameter type
	 * fails with ClassCastException after its custom params are already set.
	 */
	public static boolean setUserFormShowParameter(FormShowParameter parameter, List<QFilter> qFilters, IFormView view) {

		ListFilterParameter listFilterParameter = new ListFilterParameter();
		// A null list is replaced so the filter can still be added and installed on the parameter.
		if(qFilters == null) {
			qFilters = new ArrayList<>(1);
		}
		QFilter qFilter = new QFilter("isforbidden", "=", Boolean.FALSE);
		boolean isShow = true;
		long currUserId = RequestContext.get().getCurrUserId();
		Map<Long, Integer> userBaseTypeByIds = UserServiceHelper.getUserBaseTypeByIds(Collections.singletonList(currUserId));
		Integer userBaseType = null;
		if(userBaseTypeByIds!=null && userBaseTypeByIds.size()>0) {
			userBaseType = userBaseTypeByIds.get(currUserId);
		}
		QFilter userFilter = getUserFilterForCurUserType(userBaseType);
		// All three known-type branches AND the type filter in the same way; 300 and 200 differ
		// only in the custom flag, e.g. a type-300 user gets externalUserType = all plus the
		// partner filter.
		if(userBaseType!=null) {
			if(userBaseType.equals(300)) {
				parameter.setCustomParam("externalUserType", "all");
				if(userFilter!=null) {
					qFilter.and(userFilter);
				}
			}else if(userBaseType.equals(200)){
				parameter.setCustomParam("isOnlyShowExternalUser", true);
				if(userFilter!=null) {
					qFilter.and(userFilter);
				}
			}else if(userFilter!=null) {
				qFilter.and(userFilter);
			}
		}else{
			// Without a type, nothing beyond isforbidden applies, so the method reports false; the
			// filter is still added and installed below.
			isShow = false;
			view.showTipNotification(ResManager.loadKDString("无法确定您的人员类型，请及时联系管理员处理", "UserShowFormUtil_1", "bos-wf-formplugin", new Object[0]));
		}
		
		qFilters.add(qFilter);
		listFilterParameter.setQFilters(qFilters);
		((ListShowParameter) parameter).setListFilterParameter(listFilterParameter);
		return isShow;
	}

	public static boolean setUserCustomParams(Map<String, Object> customParams, List<QFilter> qFilters, IFormView view) {

		// Null containers are replaced with local ones so the put and add calls do not fail;
		// results reach the caller only through containers it passed in.
		if(customParams==null) {
			customParams = new HashMap<String,Object>(2);
		}
		if(qFilters == null) {
			qFilters = new ArrayList<>(1);
		}
		QFilter qFilter = new QFilter("isforbidden", "=", Boolean.FALSE);
		boolean isShow = true;
		long currUserId = RequestContext.get().getCurrUserId();
		Map<Long, Integer> userBaseTypeByIds = UserServiceHelper.getUserBaseTypeByIds(Collections.singletonList(currUserId));
		Integer userBaseType = null;
		if(userBaseTypeByIds!=null && userBaseTypeByIds.size()>0) {
			userBaseType = userBaseTypeByIds.get(currUserId);
		}
		QFilter userFilter = getUserFilterForCurUserType(userBaseType);
		if(userBaseType!=null) {
			if(userBaseType.equals(300)) {
				customParams.put("externalUserType", "all");
				if(userFilter!=null) {
					qFilter.and(userFilter);
				}
			}else if(userBaseType.equals(200)){
				customParams.put("isOnlyShowExternalUser", true);
				if(userFilter!=null) {
					qFilter.and(userFilter);
				}
			}else if(userFilter!=null) {
				qFilter.and(userFilter);
			}
		}else{
			isShow = false;
			view.showTipNotification(ResManager.loadKDString("无法确定您的人员类型，请及时联系管理员处理", "UserShowFormUtil_1", "bos-wf-formplugin", new Object[0]));
		}
		qFilters.add(qFilter);
		return isShow;
	}
	/**
	 * 获取当前用户的人员类型对应的filter
	 */
	public static QFilter getUserFilterByCurUserType() {
		// Uses the same type lookup as the two setters and returns null when the type is unknown
		// or has no mapped filter.
		long currUserId = RequestContext.get().getCurrUserId();
		Map<Long, Integer> userBaseTypeByIds = UserServiceHelper.getUserBaseTypeByIds(Collections.singletonList(currUserId));
		Integer userBaseType = null;
		if(userBaseTypeByIds!=null && userBaseTypeByIds.size()>0) {
			userBaseType = userBaseTypeByIds.get(currUserId);
		}
		return getUserFilterForCurUserType(userBaseType);
	}
	
	/**
	 * Builds the visibility filter for a base type. Type 100 sees users of category "1", and 300
	 * sees those plus users linked to its business partners. Type 200 sees only those partner
	 * users, and any other or null type gets null.
	 */
	private static QFilter getUserFilterForCurUserType(Integer userBaseType) {
		HashSet<Long> userIds = null;
		long currUserId = RequestContext.get().getCurrUserId();
		if(userBaseType!=null) {
			if(!userBaseType.equals(100)) {
				// Every non-100 type, including unmapped ones, runs this partner lookup; userIds
				// stays null when the user has no partner or the partners have no users.
				List<Long> bizPartnerIds = UserServiceHelper.getBizPartnerByUserId(currUserId);
				if(bizPartnerIds!=null && bizPartnerIds.size()>0) {
					QFilter qFilter2 = new QFilter("bizpartner", "in", bizPartnerIds);
					DynamicObjectCollection userInfos = QueryServiceHelper.query("bos_bizpartneruser", "user", new QFilter[]{qFilter2});
					if(userInfos!=null && userInfos.size()>0) {
						userIds = userInfos.stream().map(r -> r.getLong("user")).collect(Collectors.toCollection(HashSet::new));
					}
				}
			}
			//若当前用户为合作伙伴用户，需要用户能看到只对产品用户的用户及当前用户伙伴准组织下的用户
			if(userBaseType.equals(300)) {
				// Example: partner users {7, 9} give category = "1" OR id in {7, 9}; with no
				// partner users, only the category clause remains.
				QFilter qFilter1 = new QFilter("usertypes.fbasedataid.category", "=", "1");
				if(userIds!=null) {
					QFilter qFilter2 = new QFilter("id", "in", userIds);
					return qFilter1.or(qFilter2);
				}else {
					return qFilter1;
				}
				//若当前用户为外部人员用户，则用户只能看到对该伙伴人员可见的用户
			} else if(userBaseType.equals(200)){
				if(userIds!=null) {
					return new QFilter("id", "in", userIds);
				}else {
					// An id = 0 filter is returned instead of null so callers still AND a
					// restriction for a type-200 user without partner users.
					return new QFilter("id", "=", 0L);
				}
				//若当前用户为产品用户
			}else if(userBaseType.equals(100)){
				return new QFilter("usertypes.fbasedataid.category", "=", "1");
			}
		}
		return null;
	}
	
	

}
