/*
 * Static helpers for the workflow engine, grouped loosely by task. They cover blank checks for
 * strings, locale strings and ids, and a save and restore of the request context for asynchronous
 * jobs; restoreRequestContext reads the same keys that dumpRequestContext writes. They also build
 * user display names, adding the employee number when a name is duplicated and caching the result,
 * and load business objects with a per-command cache. Further groups write operation logs,
 * evaluate countersign pass rules, format dates and numbers for the current user, and expand
 * message titles and bodies. The only mutable shared state is curNodeIp, a process-wide cache
 * filled by getServerHost; localSyncRun is fixed when the class loads.
 */
package kd.bos.workflow.engine;

import com.alibaba.fastjson.JSONObject;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.DateFormat;
import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.bec.engine.EventDispatchContext;
import kd.bos.bec.engine.utils.BecUtils;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.resource.cache.PromptWordCacheNew;
import kd.bos.dataentity.resource.promptenum.MultiLangEnumBridge;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.SqlBuilder;
import kd.bos.entity.BillEntityType;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.format.FormatFactory;
import kd.bos.entity.format.FormatObject;
import kd.bos.entity.format.FormatTypes;
import kd.bos.entity.format.IFormat;
import kd.bos.entity.param.CustomParam;
import kd.bos.entity.property.LongProp;
import kd.bos.exception.BosErrorCode;
import kd.bos.exception.KDBizException;
import kd.bos.exception.KDException;
import kd.bos.form.FormMetadataCache;
import kd.bos.lang.Lang;
import kd.bos.license.api.LicenseCheckResult;
import kd.bos.log.api.AppLogInfo;
import kd.bos.log.api.OpLogAppInfo;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.message.channel.MessageChannelUtils;
import kd.bos.message.utils.MessageSystemParamterUtils;
import kd.bos.metadata.dao.MetaCategory;
import kd.bos.metadata.dao.MetadataDao;
import kd.bos.metadata.form.FormMetadata;
import kd.bos.orm.query.QFilter;
import kd.bos.service.KDDateFormatUtils;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.TimeServiceHelper;
import kd.bos.servicehelper.devportal.BizAppServiceHelp;
import kd.bos.servicehelper.license.LicenseServiceHelper;
import kd.bos.servicehelper.log.LogServiceHelper;
import kd.bos.servicehelper.org.OrgServiceHelper;
import kd.bos.servicehelper.parameter.SystemParamServiceHelper;
import kd.bos.servicehelper.portal.NewPortalServiceHelper;
import kd.bos.servicehelper.user.UserServiceHelper;
import kd.bos.servicehelper.workflow.MessageCenterServiceHelper;
import kd.bos.url.UrlService;
import kd.bos.workflow.bpmn.model.AuditTask;
import kd.bos.workflow.bpmn.model.DecisionOption;
import kd.bos.workflow.bpmn.model.UserTask;
import kd.bos.workflow.engine.delegate.VariableScope;
import kd.bos.workflow.engine.identity.User;
import kd.bos.workflow.engine.identity.UserInfo;
import kd.bos.workflow.engine.impl.bpmn.behavior.TaskBehaviorUtil;
import kd.bos.workflow.engine.impl.cache.WfCacheHelper;
import kd.bos.workflow.engine.impl.calculator.ExpressionCalculatorUtil;
import kd.bos.workflow.engine.impl.cmd.startup.BusinessModelVariableScope;
import kd.bos.workflow.engine.impl.context.Context;
import kd.bos.workflow.engine.impl.interceptor.CommandContext;
import kd.bos.workflow.engine.impl.log.ParticipantParseProcess;
import kd.bos.workflow.engine.impl.log.RunTimeLog;
import kd.bos.workflow.engine.impl.persistence.entity.job.JobEntity;
import kd.bos.workflow.engine.impl.persistence.entity.runtime.ExecutionEntityImpl;
import kd.bos.workflow.engine.impl.persistence.entity.runtime.PreComputatorExecutionEntityImpl;
import kd.bos.workflow.engine.impl.persistence.entity.task.TaskEntityImpl;
import kd.bos.workflow.engine.msg.info.MessageInfo;
import kd.bos.workflow.engine.msg.util.yzj.YunzhijiaCommonUtil;
import kd.bos.workflow.exception.WFEngineException;
import kd.bos.workflow.exception.WFErrorCode;
import kd.bos.workflow.relservice.BusinessObjectQueryHelper;
import kd.bos.workflow.relservice.biz.BusinessObjectQueryContextHelper;
import kd.bos.workflow.relservice.biz.context.BusinessObjectQueryContext;
import kd.bos.workflow.service.WfTraceType;
import kd.bos.workflow.service.WorkflowService;
import kd.bos.workflow.service.impl.ServiceFactory;
import kd.bos.workflow.util.WfComMultiLangUtil;
import kd.bos.workflow.util.WfCommonUtil;

import org.apache.commons.lang.exception.ExceptionUtils;

/**
 * 基础工具类，提供不同场景使用。
 */
public class WfUtils {
	/**
	 * Map key under which getEntityProperties, getEntityName and the SQL variant of
	 * getEntityProperties store the localized entity name.
	 */
	private static final String ENTITY_NAME = "entityName";
	/**
	 * Application id written into op logs when the appType argument equals BPMAPPNUMBER.
	 */
	public static final String BPMAPPID = "194JD185SVFC";
	/**
	 * Application id written into op logs for the default case and when appType equals
	 * WFAPPNUMBER.
	 */
	public static final String APPIDFORWF = "a479ec06000000ac";

	public static final String APPIDFORWFTASK = "wftask";// “流程任务”应用id

	/**
	 * appType values compared in addOpLogByAppType and addLog to choose between APPIDFORWF and
	 * BPMAPPID; any other value leaves the log without an application id.
	 */
	public static final String WFAPPNUMBER = "wf";
	public static final String BPMAPPNUMBER = "bpm";
	// 上下文用于轨迹信息内存传递用参数
	public static final String TASKHANDLECONTEXT = "taskHandleContext";
	/**
	 * Route used only by the SQL variant of getEntityProperties; the other queries in this class
	 * go through DBRoute.workflow.
	 */
	public static final DBRoute WFS = new DBRoute("wfs");
	private static final Log logger = LogFactory.getLog(WfUtils.class);
	/**
	 * Read once from a JVM system property at class load and OR-ed into isSyncRun, so a node
	 * started with it set runs synchronously whatever the configuration table says.
	 */
	private static boolean localSyncRun = "true".equals(System.getProperty("workflow.runtime.sync"));

	private static final String USERID = "userId";
	private static final String ORGID = "orgId";
	private static final String BOS_USER = "bos_user";
	private static final String NUMBER = "number";
	private static final String ISPASS = "ispass";
	private static final String ISOVER = "isover";
	private static final String FTRUENAME = "ftruename";
	private static final String CLIENT = "client";
	/**
	 * Process-wide cache of this node's first non-loopback IPv4 address, filled lazily by
	 * getServerHost and never cleared.
	 */
	private static String curNodeIp;
	private static final String BYBILLNAME = "bybillname";
	/**
	 * Joined with dots by getTargetAddRess to give the loopback address that getServerHost skips.
	 */
	private static final String[] ids = { "127","0","0","1"};
	private static final String DESENSITIZED_IP = "******";

	/**
	 * True when the thread's trace flags unit testing or the configuration enables performance
	 * testing.
	 */
	public static boolean isTesting() {
		return WfTraceType.getOrCreate().isTesting() || WfConfigurationUtil.isPerformanceTesting();
	}
	
	/**
	 * 获取是否同步，不管开启或者关闭异步构件，都用这个方法获取异步配置字段值。
	 * 获取结果为true即同步任务，为false即异步任务
	 */
	public static boolean isSyncRun() {
		// Synchronous mode is on when the cached wf_confcenter row for the key holds exactly
		// "true" (case-sensitive), or when the system property set localSyncRun; a missing row
		// counts as asynchronous.
		boolean syncRunning = false;
		String FIELD_VALUE = "value";
		QFilter[] filters =new QFilter[]{new QFilter("key","=","workflow.runtime.sync")};
		Map<Object, DynamicObject> config = BusinessDataServiceHelper.loadFromCache("wf_confcenter", FIELD_VALUE, filters);
		if (!(config == null || config.isEmpty())) {
			// Only the first returned entry is read, so a single configuration row per key is
			// expected.
			String v = config.entrySet().iterator().next().getValue().getString(FIELD_VALUE);
			syncRunning = "true".equals(v) ? true : false;
		}
		return syncRunning || localSyncRun;
	}

	/**
	 * 当字符串长度超过max时，只取前max个字符
	 * 
	 * @param value
	 *            输入值
	 * @param max
	 *            最大长度
	 * @return
	 */
	public static String subStringForMax(String value, int max) {
		// Example: ("abcdef", 3) returns "abc"; null and short strings are returned unchanged.
		if (value != null && value.length() > max) {
			return value.substring(0, max);
		}
		return value;
	}

	/**
	 * Truncates every language value in place and returns the same instance; put only replaces
	 * values of existing keys, so the map is not structurally changed during iteration.
	 */
	public static ILocaleString subILocaleString(ILocaleString value, int max) {
		if (value != null && !value.isEmpty()) {
			for (Map.Entry<String, String> entry : value.entrySet()) {
				String val = entry.getValue();
				value.put(entry.getKey(), subStringForMax(val, max));
			}
		}
		return value;
	}

	/**
	 * Case-sensitive exact match; null elements are skipped rather than compared. inArray is the
	 * case-insensitive counterpart.
	 */
	public static boolean exist(String[] arr, String value) {
		for (String tmp : arr) {
			if (tmp != null && tmp.equals(value)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Fixed to false.
	 */
	public static boolean isTestingPlan() {
		return false;
	}

	/**
	 * Empty when null, when it has no keys, or when every language value is blank after trimming;
	 * for example {"zh_CN":"  "} counts as empty.
	 */
	public static boolean isEmpty(ILocaleString value) {
		if (value == null || value.keySet().isEmpty()) {
			return true;
		}
		for (String key : value.keySet()) {
			if (isNotEmpty(value.get(key))) {
				return false;
			}
		}
		return true;
	}

	public static boolean isNotEmpty(ILocaleString value) {
		return !isEmpty(value);
	}

	/**
	 * Whitespace-only strings count as empty because the value is trimmed before its length is
	 * checked.
	 */
	public static boolean isEmpty(String value) {
		return value == null || value.trim().length() <= 0;
	}

	public static boolean isNotEmpty(String value) {
		return !isEmpty(value);
	}

	/**
	 * 是否空对象
	 */
	public static boolean isNullObject(Object obj) {
		return obj == null;
	}

	public static boolean isNotNullObject(Object obj) {
		return !isNullObject(obj);
	}

	/**
	 * Only simple value types are converted to text and checked; any other non-null object, such
	 * as an empty Map, is reported as not empty. Integer 0 gives "0" and so is not empty.
	 */
	public static boolean isEmptyString(Object value) {
		if (value == null) {
			return true;
		}
		if (value instanceof String || value instanceof Number || value instanceof Character
				|| value instanceof Boolean
				|| value instanceof StringBuffer
				|| value instanceof StringBuilder) {

			return isEmpty(value.toString());
		}
		return false;
	}

	/**
	 * Unlike isEmptyString, any non-null object is judged by its toString, so an empty list ("[]")
	 * counts as not empty.
	 */
	public static boolean isNotEmptyString(Object value) {
		if (value == null) {
			return false;
		}
		return isNotEmpty(value.toString());
	}

	public static String getTraceType(String defaultVal) {
		// Precedence: the thread's trace type if set, else the argument, else "WORKFLOW" when the
		// argument is null.
		defaultVal = defaultVal != null ? defaultVal : "WORKFLOW";
		return WfTraceType.get() == null || WfTraceType.get().getTraceType() == null ? defaultVal
				: WfTraceType.get().getTraceType();
	}

	/**
	 * 把request context 存储到Map中
	 */
	public static Map<String, Object> dumpRequestContext(RequestContext context) {
		// Snapshot of the user-facing fields only; tenant, account, trace and session ids are left
		// out because the public restoreRequestContext takes them from the running thread instead.
		Map<String, Object> requestContext = new HashMap<String, Object>();
		requestContext.put(USERID, context.getUserId());
		requestContext.put("userName", context.getUserName());
		requestContext.put(ORGID, context.getOrgId());
		requestContext.put("clientUrl", context.getClientUrl());
		requestContext.put("unitTest", WfTraceType.getOrCreate().isTesting());
		requestContext.put("loginIp", context.getLoginIP());
		requestContext.put("clientFullContextPath", context.getClientFullContextPath());
		requestContext.put(CLIENT, context.getClient());
		return requestContext;
	}

	/**
	 * 恢复request context
	 */
	private static void restoreRequestContext(RequestContext context, Map<String, Object> requestContext) {
		// The String casts expect the values as dumpRequestContext wrote them; an entry that is
		// absent sets that field to null.
		context.setUserId((String) requestContext.get(USERID));
		context.setUserName((String) requestContext.get("userName"));
		// orgId may come back from JSON as a number or a string, so it goes through String.valueOf
		// before parseLong; a null value or the literal "null" leaves the org id untouched.
		if (requestContext.get(ORGID) != null && !requestContext.get(ORGID).equals("null")) {
			context.setOrgId(Long.parseLong(String.valueOf(requestContext.get(ORGID))));
		}
		context.setClientUrl((String) requestContext.get("clientUrl"));
		context.setLoginIP((String) requestContext.get("loginIp"));
		context.setClientFullContextPath((String) requestContext.get("clientFullContextPath"));
		context.setClient((String) requestContext.get(CLIENT));
		// The boolean cast expects the JSON round trip to yield a Boolean; an absent flag leaves
		// the thread's testing flag as it was.
		Object unitTest = requestContext.get("unitTest");
		if (unitTest != null) {
			WfTraceType.getOrCreate().setTesting((boolean) unitTest);
		}
		// srcLang is not written by dumpRequestContext; it is only honoured when some other writer
		// put it in the payload.
		if (requestContext.get("srcLang") != null) {
			context.setLang(Lang.from((String) requestContext.get("srcLang")));
		}
	}

	public static void restoreRequestContext(JobEntity wfJob) {
		// The job's handler configuration JSON is expected to carry the serialized context under
		// "_requestContext_".
		restoreRequestContext(wfJob.getJobHandlerConfiguration());
	}

	/**
	 * 当处理同步构件时，不用存储和恢复上下文；只有在异步构件执行时，才必须保存上下文。
	 */
	@SuppressWarnings("unchecked")
	public static void restoreRequestContext(String configuration) {
		// In synchronous mode the job runs on the caller's thread, whose context is already
		// correct, so nothing is restored.
		if (isSyncRun()) {
			return;
		}
		// The payload must contain a "_requestContext_" map with the keys written by
		// dumpRequestContext.
		Map<String, Object> payload = (Map<String, Object>) SerializationUtils.fromJsonString(configuration, Map.class);
		Map context = (Map) payload.get("_requestContext_");
		// These values are read from the thread's current context before RequestContext.create()
		// is called, so the new context keeps the running thread's trace, tenant, account and
		// session instead of anything from the payload.
		String traceId = RequestContext.get().getTraceId();
		String tenantId = RequestContext.get().getTenantId();
		String tenantCode = RequestContext.get().getTenantCode();
		String accountId = RequestContext.get().getAccountId();
		String globalSessionId = RequestContext.get().getGlobalSessionId();

		// User, org, client and language come from the payload; the remaining ids are copied from
		// the values captured above.
		RequestContext rc = RequestContext.create();
		restoreRequestContext(rc, context);
		rc.setAccountId(accountId);
		rc.setTraceId(traceId);
		rc.setTenantCode(tenantCode);
		rc.setTenantId(tenantId);
		rc.setGlobalSessionId(globalSessionId);
	}

	/**
	 * 当处理同步构件时，不用存储和恢复上下文；只有在异步构件执行时，才必须保存上下文。
	 */
	@SuppressWarnings("unchecked")
	public static void restoreRequestContext(String configuration, String userId) {
		// Same restore as the single-argument overload, except that the payload's userId is
		// replaced before restoring, so the job runs as the given user.
		if (isSyncRun()) {
			return;
		}
		Map<String, Object> payload = (Map<String, Object>) SerializationUtils.fromJsonString(configuration, Map.class);
		Map context = (Map) payload.get("_requestContext_");
		// Only the freshly deserialized map is changed; the configuration string itself stays as
		// it was.
		context.put(USERID, userId);
		String traceId = RequestContext.get().getTraceId();
		String tenantId = RequestContext.get().getTenantId();
		String tenantCode = RequestContext.get().getTenantCode();
		String accountId = RequestContext.get().getAccountId();
		String globalSessionId = RequestContext.get().getGlobalSessionId();

		RequestContext rc = RequestContext.create();
		restoreRequestContext(rc, context);
		rc.setAccountId(accountId);
		rc.setTraceId(traceId);
		rc.setTenantCode(tenantCode);
		rc.setTenantId(tenantId);
		rc.setGlobalSessionId(globalSessionId);
	}

	/**
	 * Removes and returns the value, so a second pop of the same property yields null; a null map
	 * also yields null.
	 */
	public static Object pop(Map<String, Object> payload, String property) {
		if (payload != null) {
			return payload.remove(property);
		}
		return null;
	}

	/**
	 * 根据异常对象获取异常详细信息（堆栈）
	 */
	public static String getExceptionStacktrace(Throwable exception) {
		// A fixed placeholder is returned for null, so callers can log the result without checking
		// it.
		if (exception == null) {
			return "exception is null!!!!";
		}
		// License verification and license limit errors, matched case-insensitively by code,
		// return only the message; all other throwables return the full stack trace text.
		if (exception instanceof WFEngineException) {
			if ((((WFEngineException) exception).getErrorCode() != null)
					&& (WFErrorCode.licenseVerifyException().getCode()
							.equalsIgnoreCase(((WFEngineException) exception).getErrorCode().getCode())
							|| WFErrorCode.licenseExceedLimitException().getCode()
									.equalsIgnoreCase(((WFEngineException) exception).getErrorCode().getCode()))) {
				return exception.getMessage();
			}
		}
		return ExceptionUtils.getStackTrace(exception);
	}

	public static String getLocaleValue(ILocaleString val) {
		if (val == null) {
			return "";
		}
		// The current-locale value is preferred; when it is blank the "GLang" item is used, which
		// may itself be null.
		String localValue = val.getLocaleValue();
		if (isEmpty(localValue)) {
			localValue = (String)val.getItem("GLang");
		}
		return localValue;
	}

	/**
	 * 依据类的名称来生成数据实体类名称：去掉类名末尾10个字符后转小写并加上"wf_"前缀
	 * 
	 * @param className
	 * @return
	 */
	public static String getDynObjectTypeName(String className) {
		// Drops the last 10 characters, lower-cases the rest and adds the "wf_" prefix; for
		// example "ModelEntityImpl" becomes "wf_model".
		return "wf_"
				+ className.substring(0, className.length() - 10).toLowerCase();
	}

	/**
	 * Loads only id, name, number, picture and open id from the cache. Any failure is logged and a
	 * UserInfo built from null is returned, so this method does not return null itself.
	 */
	public static User findUserById(long userId) {
		try {
			// num 会自动查缓存servicehelper会查。
			DynamicObject user = BusinessDataServiceHelper.loadSingleFromCache(userId, BOS_USER,
					"id,name,number,picturefield,useropenid");
			return new UserInfo(user);

		} catch (Exception e) {
			logger.warn(getExceptionStacktrace(e));
			return new UserInfo(null);
		}
	}

	/***
	 * 批量获取参与者名称国际化
	 * 
	 * @param userIds
	 * @return
	 */
	public static ILocaleString getILocaleUsersName(List<Long> userIds) {
		// Builds one comma-joined name list per supported language. For example, users A (zh_CN
		// "甲", en_US "A") and B (GLang "B" only) give en_US "A,B", because B falls back to its
		// GLang value.
		ILocaleString userName = new LocaleString();
		if (userIds == null || userIds.isEmpty()) {
			return userName;
		}
		final Lang[] languages = getSupportLangs();

		for (Long uid : userIds) {
			// Users whose name lookup returns null are skipped and logged at debug level, so they
			// leave no empty slot in the list.
			ILocaleString uName = findUserName(uid);
			if (uName == null) {
				logger.debug("unfinduser:" + uid);
				continue;
			}
			for (Lang language : languages) {
				String lang = language.toString();
				String name = isEmpty((String) uName.getItem(lang)) ? uName.get("GLang")
						: (String) uName.getItem(lang);
				// The first name for a language is stored alone; later names are appended after a
				// comma, so the list never starts with a comma.
				if (isEmpty((String) userName.getItem(lang))) {
					userName.setItem(lang, name);
					continue;
				}
				userName.setItem(lang, String.format("%s,%s", userName.getItem(lang), name));
			}
		}
		return userName;
	}

	public static String getUsersName(List<Long> userIds) {
		// Joins the toString of each found name with commas, skipping users whose locale value is
		// null; the leading comma is cut off at the end.
		StringBuilder usb = new StringBuilder();
		ILocaleString userName = null;
		for (Long uid : userIds) {
			userName = findUserName(uid);
			if ((null != userName) && (userName.getLocaleValue() != null)) {
				usb.append(",").append(userName.toString());
			}
		}
		if (usb.length() > 0) {
			return usb.substring(1);
		}
		return "";
	}

	/**
	 * 根据参与者标识获取参与者名称
	 * 
	 * @param userId
	 *            参与者uid
	 * @return
	 */
	public static ILocaleString findUserName(Long userId) {
		// Resolution order: blank id gives an empty string; -1 gives the auto-approval label; a
		// cache hit is copied per supported language; otherwise the user is loaded, the employee
		// number is added if the name is duplicated, and the result is cached. Finally the current
		// language is filled from GLang if it is missing.
		ILocaleString userName = new LocaleString();
		// 判断用户非空
		if (userId == null || isEmpty(userId)) {
			return userName;
		}
		// 判断是自动审批的情况
		if (userId.equals(-1L)) {
			return getAutoApproverName();
		}
		try {
			// 获取用户名称缓存，缓存里用户名称已做处理，而且各种语言都存在cache里面
			ILocaleString ls = WfCacheHelper.getUserName(String.valueOf(userId));
			// The cached value already carries any employee-number suffix, so it is copied as is,
			// limited to the supported languages.
			if (isNotEmpty(ls)) {
				for (Lang lang : getSupportLangs()) {
					if (isNotEmpty(ls.get(lang.name()))) {
						userName.put(lang.name(), ls.get(lang.name()));
					}
				}
				// If the cached entry has no supported-language value, its GLang text is used for
				// both GLang and the request language.
				if (isEmpty(userName)) {
					String lang = RequestContext.get().getLang().toString();
					userName.put("GLang", ls.get("GLang"));
					userName.put(lang, ls.get("GLang"));
				}

				return userName;
			}

			// 缓存里没有时，再去用户表里查询
			ILocaleString userNameTemp = new LocaleString();

			// Cache miss: build the name from the user record.
			User user = findUserById(userId);
			if (user == null) {
				return userName;
			}
			ILocaleString nameFromUser = user.getName();
			if (isEmpty(nameFromUser)) {
				return userName;
			}
			for (Lang lang : getSupportLangs()) {
				userNameTemp.put(lang.name(), nameFromUser.get(lang.name()));
			}
			// GLang holds the toString of the user's name and serves as the fallback for languages
			// without their own value.
			userNameTemp.put("GLang", nameFromUser.toString());

			// 判断用户名字是否重复，重复则需加上用户工号
			Object number = null;
			String name = userNameTemp.getLocaleValue();
			// The duplicate check uses the current locale value, and the number is fetched only
			// when that name is repeated.
			if ((name != null) && (isNotEmpty(name)) && isUserNameRepeat(name, userId)) {
				number = user.getNumber();
			}

			Set<String> userKeySet = userNameTemp.keySet();
			String value = null;
			for (String key : userKeySet) {
				value = userNameTemp.get(key);
				if ((value == null) || (isEmpty(value))) {
					continue;
				}
				// The number is appended only when the value does not already contain it. Example:
				// name "Li" with number "007" becomes "Li(007)", while "Li(007)" stays as it is.
				if ((isNotEmptyString(number)) && (number != null) && (!value.contains(number.toString()))) {
					userName.put(key, String.format("%s(%s)", value, number));
				} else {
					userName.put(key, String.format("%s", value));
				}
			}

			// 将处理好的用户名称放入到缓存
			WfCacheHelper.putUserName(String.valueOf(userId), userName);
		} catch (Exception e) {
			logger.warn(getExceptionStacktrace(e));
		}
		// 当操作语言与所选语言的编码不一致时，语言简单处理一下
		String lang = RequestContext.get().getLang().toString();
		if ((isNotEmpty(userName)) && (isEmpty(userName.get(lang)))) {
			userName.put(lang, userName.get("GLang"));
		}
		return userName;
	}

	/**
	 * 以简体中文获取用户名称
	 * 
	 * @param userId
	 * @return
	 */
	public static String findUserNameForSimplifiedCHINESE(Long userId) {

		String userName = null;
		// Returns the zh_CN value of the user's name, or the localized auto-approval label for -1;
		// null for a blank or 0 id, a missing name or an error.
		if (isNotEmpty(userId)) {
			// 判断是自动审批的情况
			if (userId.equals(-1L)) {
				return ResManager.loadKDString("自动审核", "WfUtils_5", "bos-wf-engine", new Object[0]);
			}
			try {
				User user = findUserById(userId);
				if (null == user) {
					return userName;
				}
				ILocaleString userNameLocal = user.getName();
				if (null == userNameLocal) {
					return userName;
				} else {
					return userNameLocal.getLocaleValue_zh_CN();
				}
			} catch (Exception e) {
				logger.warn(getExceptionStacktrace(e));
			}
		}
		return userName;
	}

	/**
	 * 判断用户名称是否重复，重复则加上用户工号
	 * 
	 * @param userName 用户名称
	 * @param userId   用户id
	 * @return
	 */
	public static boolean isUserNameRepeat(String userName, Long userId) {
		// The userId argument is not used in the check; only the name is looked up, through the
		// batch method.
		Map<String, Boolean> userNameRepeatMap = batchIsUserNameRepeat(Collections.singletonList(userName));
		if (userNameRepeatMap == null) {
			return false;
		}
		return Boolean.TRUE.equals(userNameRepeatMap.get(userName));
	}
	
	/**
	 * 批量判断用户名称是否重复，重复则加上用户工号
	 * 
	 * @param userNameList 用户名称List
	 * @return Map，key为用户名称，value为是否重复
	 */
	public static Map<String, Boolean> batchIsUserNameRepeat(List<String> userNameList) {
		// Every name starts as false. Only when the configuration enables duplicate-name
		// formatting are names looked up in t_wf_secuserrepeat for the request language; a query
		// failure is logged and leaves every name false.
		if (userNameList == null || userNameList.isEmpty()) {
			return Collections.emptyMap();
		}
		Map<String, Boolean> result = new HashMap<>(userNameList.size());
		for (String userName : userNameList) {
			result.put(userName, false);
		}
		boolean enableUserNameRepeatFormat = WfConfigurationUtil.isEnableUserNameRepeatFormat();
		if (!enableUserNameRepeatFormat) {
			return result;
		}
		// Duplicate names in the input are collapsed so each appears once in the IN clause; the
		// result map still has one entry per distinct name.
		Set<String> userNameSet = new HashSet<>(userNameList);
		SqlBuilder sqlBuilder = new SqlBuilder();
		sqlBuilder.append("select ftruename as truename from t_wf_secuserrepeat where")
				.appendIn("ftruename", userNameSet.toArray())
				.append("and flocaleid = ?", RequestContext.get().getLang());
		try (DataSet ds = DB.queryDataSet("isUserNameRepeat", DBRoute.workflow, sqlBuilder)) {
			for (Row row : ds) {
				String trueName = row.getString("truename");
				if (StringUtils.isNotEmpty(trueName)) {
					result.put(trueName, true);
				}
			}
		} catch (Exception e) {
			logger.warn("查询用户名是否重复异常", e);
		}
		return result;
	}

	/**
	 * 获取最终显示的用户信息
	 * 
	 * @param userName   用户名称
	 * @param userId     用户id
	 * @param userNumber 用户工号
	 * @return
	 */
	public static String getUserNameForFinal(Long userId, String userName, String userNumber) {

		// Returns "" for a null or 0 id or a blank name; the number is appended only when it is
		// present and the name is repeated, for example "Li" with "007" giving "Li(007)".
		if (isEmpty(userId) || isEmpty(userName)) {
			return "";
		}

		if (isNotEmpty(userNumber) && isUserNameRepeat(userName, userId)) {
			// 重复则加上用户工号
			return userName + "(" + userNumber + ")";
		}
		return userName;

	}

	/**
	 * 批量获取最终显示的用户信息
	 * 
	 * @param userInfoList 用户信息list
	 * @return
	 */
	public static Map<Long, String> batchGetUserNameForFinal(List<Map<String, Object>> userInfoList) {
		// Runs a single duplicate-name query for the whole batch. Each entry needs a numeric
		// "userId" and a non-null "userName"; other entries are skipped, and a later entry with
		// the same id overwrites an earlier one.
		if (userInfoList == null || userInfoList.isEmpty()) {
			return Collections.emptyMap();
		}
		List<String> userNameList = new ArrayList<>(userInfoList.size());
		for (Map<String, Object> userInfo : userInfoList) {
			Object userName = userInfo.get("userName");
			if (userName == null) {
				continue;
			}
			userNameList.add(userName.toString());
		}
		Map<String, Boolean> userNameRepateMap = batchIsUserNameRepeat(userNameList);
		Map<Long, String> result = new HashMap<>(userInfoList.size());
		for (Map<String, Object> userInfo : userInfoList) {
			Object userIdObj = userInfo.get("userId");
			if (userIdObj == null || !StringUtils.isNumeric(userIdObj.toString())) {
				continue;
			}
			Long userId = Long.parseLong(userIdObj.toString());
			Object userNameObj = userInfo.get("userName");
			if (userNameObj == null) {
				continue;
			}
			// 重复则加上用户工号
			boolean isRepate = Boolean.TRUE.equals(userNameRepateMap != null && userNameRepateMap.get(userNameObj.toString()));
			// Example: {userId:"12", userName:"Li", userNumber:"007"} with "Li" repeated maps 12
			// to "Li(007)"; when "Li" is not repeated it maps to "Li".
			String finalName = isRepate ? String.format("%s(%s)", userNameObj.toString(), userInfo.get("userNumber")) : userNameObj.toString();
			result.put(userId, finalName);
		}
		return result;
	}
	
	/**
	 * 支持多语言的进行字符串替换处理
	 */
	public static void replaceLocaleString(ILocaleString src, ILocaleString val, String newVal) {
		// Works per language present in both src and val and writes the result back into src.
		// Example: src "A,B,C", val "B", newVal "" gives "A,C"; val "C" gives "A,B," and then
		// "A,B" after the trailing comma is trimmed.
		if ((isEmpty(src)) || (isEmpty(val)) || (newVal == null)) {
			return;
		}
		String srcValForReplace = null;
		String tgtValForReplace = null;
		for (String key : src.keySet()) {
			String srcVal = src.get(key);
			String tgtVal = val.get(key);
			if ((!isNotEmpty(srcVal)) || (!isNotEmpty(tgtVal))) {
				continue;
			}
			// 解决括号正则匹配的问题
			srcValForReplace = srcVal.replaceAll("\\(", "").replaceAll("\\)", "");
			tgtValForReplace = tgtVal.replaceAll("\\(", "").replaceAll("\\)", "");
			// 替换目标值及其后的逗号，再去掉末尾多余的逗号
			String nv = srcValForReplace.replaceAll(String.format("%s,?", tgtValForReplace), newVal);
			// Removes a single trailing comma, either ASCII or full-width, left behind when the
			// target was the last item.
			nv = (nv.endsWith("，")) || (nv.endsWith(",")) ? nv.substring(0, nv.length() - 1) : nv;
			src.put(key, nv);
		}
	}

	/**
	 * 支持多语言的进行字符替换替换处理
	 */
	public static void replaceLocaleString(ILocaleString src, ILocaleString val, ILocaleString newVal) {
		// Plain literal replacement of every occurrence, per language; a language missing from val
		// or newVal leaves that value unchanged.
		if ((isEmpty(src)) || (isEmpty(val)) || (isEmpty(newVal))) {
			return;
		}
		for (String key : src.keySet()) {
			String value = src.get(key);
			if ((value != null) && (val.get(key) != null) && (newVal.get(key) != null)) {
				src.put(key, value.replace(val.get(key), newVal.get(key)));
			}
		}
	}
	
	/**
	 * 替换国际化字符串 [仅替换第一个]
	 */
	public static void replaceFirstLocaleString(ILocaleString src, ILocaleString val, ILocaleString newVal) {
		// Same as the ILocaleString overload of replaceLocaleString, but only the first occurrence
		// per language is replaced (the max argument is 1).
		if ((isEmpty(src)) || (isEmpty(val)) || (isEmpty(newVal))) {
			return;
		}
		for (String key : src.keySet()) {
			String value = src.get(key);
			if ((value != null) && (val.get(key) != null) && (newVal.get(key) != null)) {
				src.put(key, StringUtils.replace(value, val.get(key), newVal.get(key), 1));
			}
		}
	}

	/**
	 * 支持多语言的进行字符串替换处理
	 */
	public static void removeLocaleString(ILocaleString src, ILocaleString val) {
		// Removes every occurrence per language and then one trailing comma, so "A,B" with "B"
		// becomes "A".
		if ((isEmpty(src)) || (isEmpty(val))) {
			return;
		}

		for (String key : src.keySet()) {
			String value = src.get(key);
			if ((value != null) && (val.get(key) != null)) {
				String sn = value.replace(val.get(key), "");
				sn = (sn.endsWith("，")) || (sn.endsWith(",")) ? sn.substring(0, sn.length() - 1) : sn;
				src.put(key, sn);
			}
		}
	}

	/**
	 * 获取当前用户标识
	 * 
	 * @return
	 */
	public static Long getCurrentUser() {
		// The request user id is a string, so a non-numeric value throws NumberFormatException.
		return Long.valueOf(RequestContext.get().getUserId());
	}

	/**
	 * null或0为空
	 */
	public static boolean isEmpty(Long val) {
		// 0 is treated like null, matching how unset ids are stored.
		return (val == null) || (val.longValue() == 0L);
	}

	public static boolean isNotEmpty(Long val) {
		return !isEmpty(val);
	}

	/**
	 * Maps 0 to null so that an unset id ends up as null rather than 0.
	 */
	public static Long normalizeId(long id) {
		if (id == 0) {
			return null;
		}
		return id;
	}

	public static Long normalizeId(Long id) {
		if ((id == null) || (id == 0)) {
			return null;
		}
		return id;
	}

	/**
	 * "0" gives null and blank gives null; a non-numeric string throws NumberFormatException.
	 */
	public static Long normalizeId(String val) {
		if (isNotEmpty(val)) {
			return Long.parseLong(val) == 0 ? null : Long.valueOf(val);
		}
		return null;
	}

	public static String idToString(Long taskid) {
		if (taskid == null) {
			return null;
		}
		return String.valueOf(taskid);
	}

	/**
	 * 按类型归一化标识，Integer、Long、String 类型的0视为空
	 */
	public static Object normalizeId(Object obj) {
		// Integer 0 gives null, and Long and String go through the typed overloads. Any other
		// type, for example a BigDecimal zero, is returned unchanged.
		if (obj == null) {
			return null;
		}
		if ((obj instanceof Integer)) {
			return ((Integer) obj).intValue() == 0 ? null : obj;
		}
		if ((obj instanceof Long)) {
			return normalizeId((Long) obj);
		}
		if ((obj instanceof String)) {
			return normalizeId((String) obj);
		}
		return obj;
	}

	/**
	 * 验证对象是否为空
	 * 
	 * @param <T>
	 * @param arg
	 * @return
	 */
	public static <T> T requireNonNull(T arg) {
		// Throws the engine's illegal-argument KDException with a localized message instead of an
		// NPE; otherwise returns the argument so it can be used inline.
		if (arg == null) {
			throw new KDException(WFErrorCode.illegAlargumentException(),
					new Object[] { ResManager.loadKDString("空指针", "WfUtils_2", "bos-wf-engine", new Object[0]) });
		}
		return arg;
	}

	/**
	 * 通过调用堆栈获取调用方的方法名称
	 * 
	 * @param className 类的名称
	 * @return 返回算法键名称，通过调用类名称+方法的名称来组成
	 */
	public static String createAlgoKey(String className) {
		// Index 0 is getStackTrace and index 1 is this method, so index 2 is the direct caller.
		// Called from method "query" with "X", the key is "bos.wf.X.query". Calling it through
		// another helper would name that helper instead.
		String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
		return new StringBuffer().append("bos.wf.").append(className).append(".").append(methodName).toString();
	}

	public static DynamicObject findBusinessObject(String businessKey, String entityNumber) {
		return findBusinessObject(businessKey, entityNumber, null);
	}

	public static DynamicObject findBusinessObject(String businessKey, String entityNumber, String fields) {
		// A fresh, empty variables map is passed to the query context.
		return findBusinessObject(businessKey, entityNumber, fields, new HashMap<String, Object>());
	}

	public static DynamicObject findBusinessObject(String businessKey, String entityNumber, String fields,
			Map<String, Object> variables) {

		// Results are cached in the command context only for full objects (fields null), under
		// "findbizobj_<entity>.<key>". A missing context skips the cache, and any failure is
		// logged at info as a possibly deleted bill and yields null.
		if (isEmpty(businessKey)) {
			return null;
		}
		try {
			CommandContext commandContext = Context.getCommandContext();
			// 缓存键由实体编码和单据标识组成
			String cacheKey = String.format("findbizobj_%s.%s", entityNumber, businessKey);
			if (commandContext != null && fields == null) {
				DynamicObject obj = (DynamicObject) commandContext.getCachedDynamicObj().get(cacheKey);
				if (obj != null) {
					return obj;
				}
			}
			BusinessObjectQueryContext context = BusinessObjectQueryContextHelper.buildContext(businessKey, entityNumber, variables);
			DynamicObject dynObj = BusinessObjectQueryHelper.findBusinessObject(businessKey, entityNumber, fields, context);
			// 缓存单据
			if (commandContext != null && fields == null) {
				// A null result is stored too, but a null from get() is treated as a miss, so a
				// bill that is not found is queried again next time.
				commandContext.getCachedDynamicObj().put(cacheKey, dynObj);
			}
			return dynObj;
		} catch (Exception e) {
			logger.info(String.format("单据[%s]可能已被删除,错误原因[%s]", businessKey, e.getMessage()));
		}
		return null;
	}

	/**
	 * 构建跨单据类型单据类型展示页面URL
	 * 
	 * @param businessKey
	 * @param entityNumber
	 * @return
	 */
	public static String buildTrdBillShowPageURL(String businessKey, String entityNumber) {
		// Returns null when either argument is blank; otherwise the URL is built by the query
		// helper with a context holding no variables.
		if (isEmpty(businessKey) || isEmpty(entityNumber)) {
			return null;
		}
		// 读取单据
		BusinessObjectQueryContext context = BusinessObjectQueryContextHelper.buildContext(businessKey, entityNumber, new HashMap<String, Object>());
		return BusinessObjectQueryHelper.buildTrdBillShowPageURL(businessKey, entityNumber, context);
	}

	/**
	 * 通过单据类型获取单据号
	 * 
	 * @param entityNumber 单据类型
	 * @param businessKey  单据的businesskey
	 * @return
	 */
	public static String getBizTraceNo(String entityNumber, String businessKey) {
		// Uses the trace-number expression configured for the entity in wf_billsubjectmodel,
		// evaluated against the loaded bill. If there is no configuration or the result is blank,
		// the task bill number is used; a configured result is cut to 255 characters.
		String bizTraceNo = null;
		QFilter[] filters = new QFilter[] { new QFilter("entityNumber", "=", entityNumber) };
		DynamicObject result = QueryServiceHelper.queryOne("wf_billsubjectmodel", "biztraceno", filters);
		if (result != null) {
			bizTraceNo = result.getString("biztraceno");
			if (isNotEmpty(bizTraceNo)) {
				DynamicObject dynamicObject = findBusinessObject(businessKey, entityNumber);
				BusinessModelVariableScope bizScope = new BusinessModelVariableScope(dynamicObject);
				bizTraceNo = ExpressionCalculatorUtil.contentParser(bizTraceNo, dynamicObject, bizScope, false);
			}
		}
		if (isEmpty(bizTraceNo)) {
			return TaskBehaviorUtil.getTaskBillNo(entityNumber, businessKey);
		} else {
			return subStringForMax(bizTraceNo, 255);
		}
	}

	/**
	 * 判断单据是否存在
	 * 
	 * @param entityNumber
	 * @param businessKey
	 * @return
	 */
	public static boolean exist(String entityNumber, Object businessKey) {
		// Delegates with an empty variables map.
		return exist(entityNumber, businessKey, new HashMap<String, Object>());
	}

	public static boolean exist(String entityNumber, Object businessKey, Map<String, Object> variables) {
		// The key is checked through String.valueOf; any query failure is logged and reported as a
		// missing bill (false).
		if (StringUtils.isEmpty(String.valueOf(businessKey))) {
			return false;
		}
		try {
			BusinessObjectQueryContext context = BusinessObjectQueryContextHelper.buildContext(String.valueOf(businessKey), entityNumber, variables);
			return BusinessObjectQueryHelper.exist(entityNumber, businessKey, context);
		} catch (Exception e) {
			logger.info(String.format("单据[%s]可能已被删除,错误原因[%s]", businessKey, e.getMessage()));
			return false;
		}
	}

	/**
	 * 使用此方法获取服务器地址
	 * 
	 * @return
	 */
	public static String getServerHost() {
	    // The cached address is returned once found, so the network interfaces are scanned only
	    // until a non-loopback IPv4 address appears.
	    if (isNotEmpty(curNodeIp)) {
	        return curNodeIp;
        }
	    // 获取服务器IP
        Enumeration allNetInterfaces = null;
        try {
            allNetInterfaces = NetworkInterface.getNetworkInterfaces();
        } catch (SocketException e) {
            // If the interfaces cannot be listed, the loopback address is returned and nothing is
            // cached.
            return getTargetAddRess();
        }
        InetAddress ip = null;
        boolean hasGet = false;
        String ipStr = null;
        while (allNetInterfaces.hasMoreElements()) {
            NetworkInterface netInterface = (NetworkInterface) allNetInterfaces.nextElement();
            Enumeration addresses = netInterface.getInetAddresses();
            while (addresses.hasMoreElements()) {
                ip = (InetAddress) addresses.nextElement();
                if (ip instanceof Inet4Address) {
                    ipStr = ip.getHostAddress();
                    // Only an IPv4 address different from the loopback address is cached; hasGet
                    // then ends the outer loop as well.
                    if (ipStr != null && !ipStr.equals(getTargetAddRess())) {
                        curNodeIp = ipStr;
                        hasGet = true;
                        break;
                    }
                }
            }
            if (hasGet) {
                break;
            }
        }
        // Returns the last IPv4 text examined, which is the cached address when one was found.
        return ipStr;
	}

	private static String getTargetAddRess() {
	    return StringUtils.join(ids, '.');
    }

	/**
	 * 将list<String>类型转换成Long[] 若要转换为String[]，可以使用 String.valueOf(Long)
	 * 
	 * @param otherSrcBills
	 * @return
	 */
	public static Long[] stringListToLongArray(Collection<String> otherSrcBills) {
		// Null or empty gives an empty array; each element is parsed with Long.parseLong, so a
		// non-numeric entry throws.
		if (otherSrcBills == null || otherSrcBills.isEmpty()) {
			return new Long[0];
		}
		Long[] ret = new Long[otherSrcBills.size()];
		int i = 0;
		for (String st : otherSrcBills) {
			ret[i] = Long.parseLong(st);
			i++;
		}
		return ret;
	}

	/**
	 * 将单据标识串转化为数组
	 * 
	 * @param val
	 * @param split
	 * @return
	 */
	public static Collection<String> stringToStringCollection(String val, String split) {
		List<String> list = new ArrayList<>();
		if (isNotEmpty(val)) {
			String[] arr = StringUtils.split(val, split);
			for (String t : arr) {
				// Blank tokens are dropped, so "1,,2" split on "," gives ["1","2"].
				if (isNotEmpty(t)) {
					list.add(t);
				}
			}
		}
		return list;
	}

	/**
	 * 将单据标识串转化为数组
	 * 
	 * @param val
	 * @param split
	 * @return
	 */
	public static Collection<Long> stringToCollection(String val, String split) {
		List<Long> list = new ArrayList<>();
		if (isNotEmpty(val)) {
			String[] arr = StringUtils.split(val, split);
			for (String t : arr) {
				// Same filtering as stringToStringCollection, but each token is converted with
				// Long.valueOf and throws if it is not numeric.
				if (isNotEmpty(t)) {
					list.add(Long.valueOf(t));
				}
			}
		}
		return list;
	}

	public static String listToString(Collection<?> userIds, String split) {
		StringBuilder sb = new StringBuilder();
		if (userIds != null && !userIds.isEmpty()) {
			for (Object obj : userIds) {
				sb.append(String.valueOf(obj)).append(split);
			}
		}
		if (sb.length() > 0) {
			// Removes exactly one character, which matches a one-character separator; for example
			// [1,2] with "," gives "1,2".
			return sb.toString().substring(0, sb.length() - 1);
		}
		return sb.toString();
	}

	public static String listToStringWithQuotes(Collection<?> keys, String split) {
		StringBuilder sb = new StringBuilder();
		if (keys != null && !keys.isEmpty()) {
			for (Object obj : keys) {
				// Each element is wrapped in single quotes, so ["a","b"] with "," gives "'a','b'",
				// for use in SQL IN lists.
				sb.append("'").append(String.valueOf(obj)).append("'").append(split);
			}
		}
		if (sb.length() > 0) {
			return sb.substring(0, sb.length() - 1);
		}
		return sb.toString();
	}

	public static String strAppend(String pref, String split, String[] args) {
		StringBuilder sb = new StringBuilder(pref);
		if (args != null && args.length > 0) {
			for (String arg : args) {
				sb.append(arg).append(split);
			}
		}
		// Each argument is followed by the separator and the last character is then cut, so ("x:",
		// ",", [a,b]) gives "x:a,b".
		return sb.substring(0, sb.length() - 1);
	}

	public static DecisionOption getDefaultDecision(AuditTask auditTask) {

		// Returns the first option flagged as default, or null when there is no task, no options
		// or no flagged option.
		if ((auditTask == null) || (auditTask.getDecisionOptions() == null)) {
			return null;
		}
		for (DecisionOption decision : auditTask.getDecisionOptions()) {
			if (decision.isDefaultDecision()) {
				return decision;
			}
		}
		return null;

	}

	public static DecisionOption getDecisionOption(AuditTask auditTask, String autoDecisionWhenMatch) {

		if ((auditTask == null) || (auditTask.getDecisionOptions() == null)) {
			return null;
		}
		for (DecisionOption option : auditTask.getDecisionOptions()) {
			// The option number is matched case-insensitively against the argument; null when
			// nothing matches.
			if (option.getNumber().equalsIgnoreCase(autoDecisionWhenMatch)) {
				return option;
			}
		}
		return null;

	}

	public static String getOperationName(String entityNumber, String value) {

		// Returns "" for blank input, and null when the metadata lookup failed (logged) or has no
		// name. Otherwise returns the name in the request language, which may itself be null.
		if ((isEmpty(value)) || (isEmpty(entityNumber))) {
			return "";
		}
		Map<String, Object> map = null;
		try {
			map = EntityMetadataCache.getDataEntityOperate(entityNumber, value);
		} catch (Exception e) {
			logger.warn(getExceptionStacktrace(e));
		}
		if ((map != null) && (map.get("name") != null)) {
			return (String) ((Map) map.get("name")).get(RequestContext.get().getLang().name());
		}
		return null;
	}

	public static ILocaleString getOperationLocaleName(String entityNumber, String operation) {
		ILocaleString localName = new LocaleString();
		// Unlike getOperationName, metadata exceptions are not caught here; a missing or empty
		// name map gives an empty LocaleString.
		Map<String, Object> opInfo = EntityMetadataCache.getDataEntityOperate(entityNumber, operation);
		if ((opInfo != null) && (!opInfo.isEmpty())) {
			Map<String, String> name = (Map<String, String>) opInfo.get("name");
			if ((isNotEmptyForMap(name))) {
				localName = LocaleString.fromMap(name);
			}
		}
		return localName;
	}

	public static void checkLicense() {
		// getExceptionStacktrace recognises the license error code thrown here and logs only its
		// message.
		final LicenseCheckResult ret = LicenseServiceHelper.checkPerformGroup("CP_WFS");
		if (!ret.getHasLicense()) {
			throw new WFEngineException(WFErrorCode.licenseVerifyException(), null);
		}

	}

	/**
	 * 将object数组转化为String
	 */
	private static String[] processObjects(Object... objects) {
		String[] strings = new String[objects.length];
		for (int i = 0; i < objects.length; i++) {
			// String.valueOf turns null arguments into "null".
			strings[i] = String.valueOf(objects[i]);
		}
		return strings;
	}

	/**
	 * 记录操作日志
	 */
	public static void addOpLog(String entityNumber, String opKey, String opName,
			MultiLangEnumBridge descBridge, Object... args) {
		try {
			// 默认操作日志为流程应用
			addOpLogByAppType(WFAPPNUMBER, entityNumber, opKey, opName, descBridge, args);
		} catch (Exception e) {
			logger.warn(e.getMessage());
		}
	}

	/**
	 * 记录操作日志，并归属到指定应用中
	 */
	public static void addOpLogByAppType(String appType, String entityNumber, String opKey, String opName,
			MultiLangEnumBridge descBridge, Object... args) {
		try {
			// An appType other than wf or bpm leaves the log without an application id.
			OpLogAppInfo info = getOpLogInfo(entityNumber, opKey, opName, descBridge, args);
			if (WFAPPNUMBER.equals(appType)) {
				info.setBizAppID(APPIDFORWF);// 归属到流程应用中
			} else if (BPMAPPNUMBER.equals(appType)) {
				info.setBizAppID(BPMAPPID);// 归属到流程中心中
			}
			LogServiceHelper.addLog(info);
		} catch (Exception e) {
			logger.warn(e.getMessage());
		}

	}

	/**
	 * 获取操作日志对象
	 */
	private static OpLogAppInfo getOpLogInfo(String entityNumber, String opKey, String opName,
			MultiLangEnumBridge descBridge, Object... args) {
		// User, org, client and IP come from the current request context. When descBridge is null
		// the first argument is used as the plain description, so at least one argument is
		// required.
		OpLogAppInfo info = new OpLogAppInfo();
		info.setUserID(RequestContext.get().getCurrUserId());
		info.setBizObjID(entityNumber);
		info.setOrgID(RequestContext.get().getOrgId());
		info.setOpTime(now());
		info.setClientType(RequestContext.get().getClient());
		info.setClientIP(RequestContext.get().getLoginIP());
		info.setOpName(opKey, opName);
		final String[] strArgs = processObjects(args);
		if (descBridge == null) {
			info.setOpDescription(strArgs[0]);
		} else {
			info.setOpDesc(descBridge, strArgs);
		}
		return info;
	}

	/**
	 * 记录操作日志
	 */
	public static void addOpLog(String entityNumber, String opKey,
			MultiLangEnumBridge opNameBridge, MultiLangEnumBridge descBridge, Object... args) {
		try {
			// 默认操作日志为流程应用
			addOpLogByAppId(APPIDFORWF, entityNumber, opKey, opNameBridge, descBridge, args);
		} catch (Exception e) {
			logger.warn(e.getMessage());
		}
	}

	/**
	 * 记录操作日志，并归属到指定应用id中<br>
	 * 流程应用:APPIDFORWF
	 */
	public static void addOpLogByAppId(String appId, String entityNumber, String opKey,
			MultiLangEnumBridge opNameBridge, MultiLangEnumBridge descBridge, Object... args) {
		try {
			OpLogAppInfo info = getOpLogInfo(entityNumber, opKey, opNameBridge, descBridge, args);
			// The application id is set as given, with no mapping from appType.
			info.setBizAppID(appId);// 归属到指定应用中
			LogServiceHelper.addLog(info);
		} catch (Exception e) {
			logger.warn(e.getMessage());
		}
	}

	/**
	 * 记录操作日志
	 */
	public static void addOpLogByAppType(String appType, String entityNumber, String opKey,
			MultiLangEnumBridge opNameBridge, MultiLangEnumBridge descBridge, Object... args) {
		try {
			// Same mapping from appType to application id as the other addOpLogByAppType overload,
			// with the operation name taken from a language bridge.
			OpLogAppInfo info = getOpLogInfo(entityNumber, opKey, opNameBridge, descBridge, args);
			if (WFAPPNUMBER.equals(appType)) {
				info.setBizAppID(APPIDFORWF);// 归属到流程应用中
			} else if (BPMAPPNUMBER.equals(appType)) {
				info.setBizAppID(BPMAPPID);// 归属到流程中心中
			}
			LogServiceHelper.addLog(info);
		} catch (Exception e) {
			logger.warn(e.getMessage());
		}

	}

	private static OpLogAppInfo getOpLogInfo(String entityNumber, String opKey,
			MultiLangEnumBridge opNameBridge, MultiLangEnumBridge descBridge, Object... args) {
		// Same as the other getOpLogInfo overload, except that the operation name comes from a
		// language bridge.
		OpLogAppInfo info = new OpLogAppInfo();
		info.setUserID(RequestContext.get().getCurrUserId());
		info.setBizObjID(entityNumber);
		info.setOrgID(RequestContext.get().getOrgId());
		info.setOpTime(now());
		info.setClientType(RequestContext.get().getClient());
		info.setClientIP(RequestContext.get().getLoginIP());
		info.setOpName(opKey, opNameBridge);
		final String[] strArgs = processObjects(args);
		if (descBridge == null) {
			info.setOpDescription(strArgs[0]);
		} else {
			info.setOpDesc(descBridge, strArgs);
		}
		return info;
	}

	/**
	 * 写操作日志(deprecated)
	 * 
	 * @param entityNumber
	 * @param opName
	 * @param opDescription
	 */
	@Deprecated
	public static void addLog(String entityNumber, String opName, String opDescription) {
		try {
			// Defaults the log to the workflow application.
			addLog(entityNumber, opName, opDescription, WFAPPNUMBER);
		} catch (Exception e) {
			logger.warn(e.getMessage());
		}
	}

	/**
	 * 写操作日志
	 */
	@Deprecated
	public static void addLog(String entityNumber, String opName, String opDescription, String appType) {
		try {
			// Same mapping from appType to application id as addOpLogByAppType; errors are logged
			// and swallowed.
			AppLogInfo info = getAppLogInfo(entityNumber, opName, opDescription);
			if (WFAPPNUMBER.equals(appType)) {
				info.setBizAppID(APPIDFORWF);// 归属到流程应用中
			} else if (BPMAPPNUMBER.equals(appType)) {
				info.setBizAppID(BPMAPPID);// 归属到流程中心中
			}
			LogServiceHelper.addLog(info);
		} catch (Exception e) {
			logger.warn(e.getMessage());
		}

	}

	/**
	 * 写操作日志(deprecated)，并归属到指定应用id中<br>
	 * 流程应用:APPIDFORWF
	 * 
	 * @param entityNumber
	 * @param opName
	 * @param opDescription
	 */
	@Deprecated
	public static void addLogByAppId(String entityNumber, String opName, String opDescription, String appId) {
		try {
			// The given application id is used as is.
			AppLogInfo info = getAppLogInfo(entityNumber, opName, opDescription);
			info.setBizAppID(appId);// 归属到指定应用中
			LogServiceHelper.addLog(info);
		} catch (Exception e) {
			logger.warn(e.getMessage());
		}
	}

	/**
	 * Fills the plain-text log entry from the request context; name and description are stored
	 * without localisation.
	 */
	@Deprecated
	private static AppLogInfo getAppLogInfo(String entityNumber, String opName, String opDescription) {
		AppLogInfo info = new AppLogInfo();
		info.setUserID(RequestContext.get().getCurrUserId());
		info.setBizObjID(entityNumber);
		info.setOrgID(RequestContext.get().getOrgId());
		info.setOpTime(now());
		info.setClientType(RequestContext.get().getClient());
		info.setClientIP(RequestContext.get().getLoginIP());
		info.setOpName(opName);
		info.setOpDescription(opDescription);
		return info;
	}

	/**
	 * 查询指定实体所属的应用id
	 * 
	 * @return
	 */
	public static String getAppIdForEntity(String entitynumber) {
		// Reads the app id from the cached form configuration.
		return FormMetadataCache.getFormConfig(entitynumber).getAppId();
	}

	/**
	 * 根据表单entitraBillId获取当前表单所属开发平台的应用id
	 */
	public static String getApplicationIdByBillId(String entraBillId) {
		String applicationId = "";
		// Returns "" when no application is found for the form.
		DynamicObject dynamicObject = BizAppServiceHelp.getBizAppByFormID(entraBillId);
		if (dynamicObject != null) {
			applicationId = (String) dynamicObject.get("id");
		}
		return applicationId;
	}

	/**
	 * 云之家默认页面含有变量的url需要做一定的处理
	 *
	 * @param path
	 * @return
	 */
	public static String checkPath(String path) {
		// Every "../" becomes "#", so "../a/../b" gives "#a/#b".
		return path.replace("../", "#");
	}

	/**
	 * 取得静态资源文件完整路径(域名 + 相对路径)
	 * 
	 * @param relativePath
	 *            静态资源的相对路径
	 */
	public static String getFullPachForStaticResource(String relativePath) {
		// Plain concatenation with no separator added between the domain URL and the path.
		return UrlService.getDomainContextUrl() + relativePath;
	}

	public static boolean isEmptyForCollection(Collection collection) {
		return collection == null || collection.isEmpty();
	}

	public static boolean isNotEmptyForCollection(Collection collection) {
		return !isEmptyForCollection(collection);
	}

	public static boolean isEmptyForMap(Map map) {
		return map == null || map.isEmpty();
	}

	public static boolean isNotEmptyForMap(Map map) {
		return !isEmptyForMap(map);
	}

	/**
	 * 组装操作描述
	 *
	 * @param preTitle
	 *            描述前标题
	 * @param numbers
	 *            描述内容
	 * @return 操作描述
	 */
	private static String getOpDescriptionForLog(String preTitle, List numbers) {
		// Example: title "T" with [1,2] gives "T：1，2", using a full-width colon and commas, with
		// the last comma cut. An empty list gives a localized "select data" prompt instead.
		if (isNotEmptyForCollection(numbers)) {
			StringBuilder opDescriptionForLog = new StringBuilder();
			opDescriptionForLog.append(preTitle).append('：');
			for (Object primaryKey : numbers) {
				opDescriptionForLog.append(primaryKey).append('，');
			}
			return opDescriptionForLog.substring(0, opDescriptionForLog.length() - 1);
		}
		return ResManager.loadKDString("请选择要执行的数据。", "WfUtils_3", "bos-wf-engine", new Object[0]);
	}

	/**
	 * Appends the detail text after a space when it is not blank, then writes a plain
	 * workflow-application log.
	 */
	@Deprecated
	public static void addLogForBatch(String entityNumber, String opName, String preTitle, List numbers, String detailInfo) {
		StringBuilder finalInfo = new StringBuilder();
		finalInfo.append(getOpDescriptionForLog(preTitle, numbers));
		if (isNotEmpty(detailInfo)) {
			finalInfo.append(' ').append(detailInfo);
		}
		addLog(entityNumber, opName, finalInfo.toString());
	}

	@Deprecated
	public static void addLogForBatch(String entityNumber, String opName, String preTitle, List numbers) {
		addLogForBatch(entityNumber, opName, preTitle, numbers, null);
	}

	/**
	 * Same text as addLogForBatch builds, returned instead of logged.
	 */
	public static String getFinalInfo(String preTitle, List numbers, String detailInfo) {
		StringBuilder finalInfo = new StringBuilder();
		finalInfo.append(getOpDescriptionForLog(preTitle, numbers));
		if (isNotEmpty(detailInfo)) {
			finalInfo.append(' ').append(detailInfo);
		}
		return finalInfo.toString();
	}

	/**
	 * 获取用户显示文本，名称为空时以工号显示
	 */
	public static Object getUserText(Long userId) {
		Object userText = null;
		// Returns the user's name, or a localized "number_<no>" label when the name is blank; null
		// when no user info is found.
		Map userInfo = UserServiceHelper.getUserInfoByID(userId.longValue());
		if (isNotEmptyForMap(userInfo)) {
			userText = userInfo.get("name");
			if (isEmptyString(userText)) {
				userText = String.format(ResManager.loadKDString("工号_%1$s", "WfUtils_4", "bos-wf-engine", new Object[0]),
						userInfo.get(NUMBER));
			}
		}
		return userText;
	}

	/**
	 * Case-insensitive counterpart of exist(String[], String); a null or empty array gives false.
	 */
	public static boolean inArray(String[] arr, String val) {
		boolean find = false;
		if ((arr != null) && (arr.length > 0)) {
			for (String a : arr) {
				if ((a != null) && (a.equalsIgnoreCase(val))) {
					find = true;
					break;
				}
			}
		}
		return find;
	}

	/**
	 * Compares by cross-multiplication, so no division is needed. Example: 2 of 3 votes with "2/3"
	 * gives 2*3=6 against 3*2=6, and compare > -1 means >= so it passes.
	 */
	public static boolean isPassByFraction(int numForVote, int numForTotal, String passFraction) {
		String[] passFractionArr = passFraction.split("/");
		final int passFractionOne = Integer.parseInt(passFractionArr[0]);
		final int passFractionTwo = Integer.parseInt(passFractionArr[1]);
		return Integer.compare(numForVote * passFractionTwo, numForTotal * passFractionOne) > -1;
	}

	/**
	 * Percent is the default when the type is empty. Example: 1 of 3 votes is 33.33, which passes
	 * a 33.0 threshold. passByAnyOne needs one vote, and an unknown type gives false.
	 */
	public static boolean isPassForVote(String passType, double passPercentage, String passfraction, int numForVote, int numForTotal) {
		boolean pass = false;
		if (isEmpty(passType) || "passByPercent".equals(passType)) {
			pass = (((numForVote * 100) / Double.parseDouble(String.valueOf(numForTotal))) >= passPercentage);
		} else if ("passByFraction".equals(passType)) {
			pass = WfUtils.isPassByFraction(numForVote, numForTotal, passfraction);
		} else if ("passByAnyOne".equals(passType)) {
			pass = numForVote >= 1;
		}
		return pass;
	}

	/**
	 * Returns ispass and isover. Example with 5 instances and a 60% target: 2 approved out of 3
	 * done is 40%, but at most (5-3+2)=4 approvals, or 80%, is possible, so (false,false) means
	 * continue. 1 approved out of 4 done can reach at most 40%, giving (false,true).
	 */
	public static Map<String, Boolean> isPassByPassProportion(String passType, double passPercentage,
			String passFraction, int approveResult, int nrOfCompletedInstances, int nrOfInstances) {
		final Map<String, Boolean> result = new HashMap<String, Boolean>();
		final double passProportion = ((approveResult * 100) / Double.parseDouble(String.valueOf(nrOfInstances)));
		// An unrecognised passType leaves the target at 0, so the first comparison below succeeds
		// at once.
		double targetPassProportion = 0.0D;
		if (isEmpty(passType) || "passByPercent".equals(passType)) {
			targetPassProportion = passPercentage;
		} else if ("passByFraction".equals(passType)) {
			final String[] passFractionArr = passFraction.split("/");
			final int passFractionOne = Integer.parseInt(passFractionArr[0]);
			final int passFractionTwo = Integer.parseInt(passFractionArr[1]);
			// The fraction is turned into a percentage, for example "2/3" into 66.67, so it can be
			// compared with passProportion.
			targetPassProportion = ((passFractionOne * 100) / Double.parseDouble(String.valueOf(passFractionTwo)));
		}
		// 如果当前通过率达到当前通过标准则直接结束，表示通过
		if (passProportion >= targetPassProportion) {
			result.put(ISPASS, Boolean.TRUE);
			result.put(ISOVER, Boolean.TRUE);
			return result;
		}
		// 所有的任务都完成，没有达到目标值
		if (nrOfCompletedInstances == nrOfInstances) {
			result.put(ISPASS, Boolean.FALSE);
			result.put(ISOVER, Boolean.TRUE);
			return result;
		}
		// 加上未完成的全部同意后，达到则继续审批，未达到则结束
		final double ifPassProportion = (((nrOfInstances - nrOfCompletedInstances + approveResult) * 100)
				/ Double.parseDouble(String.valueOf(nrOfInstances)));
		if (ifPassProportion >= targetPassProportion) {
			result.put(ISPASS, Boolean.FALSE);
			result.put(ISOVER, Boolean.FALSE);
		} else {
			result.put(ISPASS, Boolean.FALSE);
			result.put(ISOVER, Boolean.TRUE);
		}
		return result;
	}

	@Deprecated
	public static int executeBatch(String batchSql, List<Object[]> paramsList, Integer batchCount) {
		// Pure delegation to WfDBUtils.executeBatch.
		return WfDBUtils.executeBatch(batchSql, paramsList, batchCount);
	}

	/**
	 * Splits args into chunks of size, each rendered as "( 1 , 2 )", or with quotes as
	 * "('1','2')". loopCount is one more than the number of full chunks, so when the size divides
	 * the count exactly the extra chunk is empty and is dropped by the endsWith check.
	 */
	public static List<String> formatInQueryParam(List<Object> args, int size, boolean hasQuotes) {
		int argsLen = args.size();
		int loopCount = (args.size() / size) + 1;
		List<String> ret = new ArrayList<>(loopCount);
		for (int cursor = 0; cursor < loopCount; cursor++) {
			int left = cursor * size;
			int right = left + size > argsLen ? argsLen : left + size;
			StringBuilder ps = new StringBuilder();
			ps.append('(');
			for (Object p : args.subList(left, right)) {
				char c = hasQuotes ? '\'' : ' ';
				ps.append(c).append(p).append(c).append(',');
			}
			if (ps.toString().endsWith(",")) {
				ret.add(ps.substring(0, ps.length() - 1) + ')');
			}
		}
		return ret;
	}

	/**
	 * Runs sql with each IN fragment appended and unions the results on the workflow route. An
	 * empty params list returns null. On failure the partial union is closed; when cacheException
	 * is true the error is rethrown, otherwise null is returned.
	 */
	public static DataSet batchQueryByIn(String sql, List<String> params, String algoKey, boolean cacheException) {
		DataSet unionDs = null;
		boolean closeDataSet = false;
		try {
			for (String param : params) {
				DataSet ds = DB.queryDataSet(algoKey, DBRoute.workflow, sql + param);
				if (unionDs == null) {
					unionDs = ds;
				} else {
					unionDs = unionDs.union(ds);
				}
			}
		} catch (Exception e) {
			closeDataSet = true;
			if (cacheException) {
				throw e;
			}
		} finally {
			if (closeDataSet && unionDs != null) {
				unionDs.close();
				unionDs = null;
			}
		}
		return unionDs;
	}
	
	/**
	 * 通过json字符串的值转换成特殊的对象
	 * 
	 * @param <T>
	 * @param value
	 *            json字符串的值
	 * @param valueType
	 *            对象的类型
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static <T> T transferToTypeValueFromStringValue(String value, Class<?> valueType) {
		// Returns null for blank input; a deserialization failure is logged and also gives null.
		T typeValue = null;
		if (isNotEmpty(value)) {
			try {
				typeValue = (T) SerializationUtils.fromJsonString(value, valueType);
			} catch (Exception e) {
				logger.warn(getExceptionStacktrace(e));
			}
		}
		return typeValue;
	}

	/**
	 * 从VariableScop中获取单据类型
	 * 
	 * @param variableScope
	 * @return
	 */
	public static String getEntityNumberFromVariableScope(VariableScope variableScope) {

		// Checks the scope types in order. A business model scope prefers its model's entity type
		// name over the stored number, and any other type gives null.
		String entityNumber = null;

		if (variableScope instanceof BusinessModelVariableScope) {
			// 单据流程变量
			BusinessModelVariableScope scope = (BusinessModelVariableScope) variableScope;
			if (scope.getModel() != null) {
				entityNumber = scope.getModel().getDataEntityType().getName();
			} else {
				entityNumber = scope.getEntityNumber();
			}
		} else if (variableScope instanceof ExecutionEntityImpl) {
			entityNumber = ((ExecutionEntityImpl) variableScope).getEntityNumber();
		} else if (variableScope instanceof PreComputatorExecutionEntityImpl) {
			entityNumber = ((PreComputatorExecutionEntityImpl) variableScope).getEntityNumber();
		} else if (variableScope instanceof TaskEntityImpl) {
			entityNumber = ((TaskEntityImpl) variableScope).getEntityNumber();
		}

		return entityNumber;
	}

	/**
	 * @param value
	 * @return
	 * @deprecated 不用这个进行多语言匹配，直接使用LocaleString.fromMap(Map<String,
	 *             String>)构造
	 */
	@Deprecated
	public static ILocaleString getMultiLangValue(String value) {
		// Delegates to WfMultiLangUtils.getMultiLangValue.
		return WfMultiLangUtils.getMultiLangValue(value);
	}

	/**
	 * 不建议使用这个方法，直接使用LocalString.fromMap(Map<String, String>)构造
	 * 
	 * @param zhValue
	 * @param twValue
	 * @param enValue
	 * @return
	 * @deprecated
	 */
	@Deprecated
	public static ILocaleString getMultiLangValue(String zhValue, String twValue, String enValue) {
		// Keys are Locale.toString values such as "zh_CN", "zh_TW" and "en_US", each holding its
		// argument, even when that is null.
		ILocaleString result = new LocaleString();
		result.put(Locale.SIMPLIFIED_CHINESE.toString(), zhValue);
		result.put(Locale.TRADITIONAL_CHINESE.toString(), twValue);
		result.put(Locale.US.toString(), enValue);
		return result;
	}

	public static ILocaleString getAutoApproverName() {
		// The label is resolved separately for each supported language, using the same resource
		// key as findUserNameForSimplifiedCHINESE.
		return getPromptWordLocaleString("自动审核", "WfUtils_5", "bos-wf-engine");
	}

	public static ILocaleString getLocaleStringVariable(Map<String, Object> variables, String key) {
		if (variables == null) {
			return null;
		}
		Object value = variables.get(key);
		// Locale strings are returned as they are; other non-null values go through the string
		// overload of getMultiLangValue, and a missing key gives null.
		if (value instanceof ILocaleString) {
			return (ILocaleString) value;
		}
		return value != null ? getMultiLangValue(value.toString()) : null;
	}

	/**
	 * Looks up the WorkflowService implementation through ServiceFactory.
	 */
	public static WorkflowService getWfService() {
		return ServiceFactory.getService(WorkflowService.class);
	}

	public static void getCacheMapForFilter(Map<String, String> cacheMap) {
		if (isNotEmptyForMap(cacheMap)) {
			Set<Map.Entry<String, String>> entrySet = cacheMap.entrySet();
			// Removes blank-valued entries in place through the iterator, the only way to delete
			// during iteration without a ConcurrentModificationException.
			Iterator<Map.Entry<String, String>> setIte = entrySet.iterator();
			Map.Entry<String, String> entry = null;
			while (setIte.hasNext()) {
				entry = setIte.next();
				if (isEmptyString(entry.getValue())) {
					setIte.remove();
				}
			}
		}
	}

	/**
	 * map过滤
	 */
	public static void mapFilter(Map<String, Object> map) {
		if ((null == map) || (0 == map.size())) {
			return;
		}
		// Removes only the null key; null values are kept.
		if (map.containsKey(null)) {
			map.remove(null);
		}
	}

	/**
	 * map的浅拷贝
	 */
	public static Map<String, Object> shallowCopyMap(Map<String, Object> sourceMap) {
		// Null gives null. Only the map is new; the values are shared with the source.
		Map<String, Object> targetMap = null;
		if (sourceMap != null) {
			targetMap = new HashMap<>(sourceMap.size());
			targetMap.putAll(sourceMap);
		}
		return targetMap;
	}

	/**
	 * Copies the display name only for the supported languages. Errors are logged and give an
	 * empty (but non-null) LocaleString.
	 */
	public static LocaleString getEntityNameByNumber(String entityNumber) {
		LocaleString localString = new LocaleString();
		if (WfCommonUtil.isEmpty(entityNumber)) {
			return localString;
		}
		try {
			MainEntityType entityType = BusinessObjectQueryHelper.getDataEntityType(entityNumber);
			if (null == entityType) {
				return localString;
			}
			LocaleString str = entityType.getDisplayName();
			if (WfCommonUtil.isEmpty(str)) {
				return localString;
			}
			for (Lang lang : WfComMultiLangUtil.getSupportLangs()) {
				localString.put(lang.name(), str.get(lang.name()));
			}
		} catch (Exception e) {
			logger.error(WfCommonUtil.getExceptionDetailStacktrace(e));
		}
		return localString;

	}

	/**
	 * Looks up bos_billtype by number and copies every language of its name; when nothing is found
	 * or an error occurs, an empty LocaleString is returned instead of null.
	 */
	private static LocaleString getEntityNameByBillType(String billType) {
		LocaleString entityName = null;
		if (isNotEmpty(billType)) {
			try {
				QFilter[] filters = new QFilter[] { new QFilter("number", "=", billType) };
				DynamicObject billTypeDyobj = BusinessDataServiceHelper
						.loadSingleFromCache("bos_billtype", filters);
				if (billTypeDyobj != null) {
					ILocaleString name = billTypeDyobj.getLocaleString("name");
					entityName = new LocaleString();
					for (Map.Entry<String, String> entry : name.entrySet()) {
						entityName.setItem(entry.getKey(), entry.getValue());
					}
				}
			} catch (Exception e) {
				logger.warn(getExceptionStacktrace(e));
			}
		}
		return null == entityName ? new LocaleString() : entityName;
	}

	/**
	 * With no entity number the bill type's name is used, and with no bill type the entity's name.
	 * When the two differ and the task type is not "bybillname", the bill type's name is used,
	 * falling back to the form metadata name. Otherwise the entity name is used.
	 */
	public static LocaleString getEntityNameProperty(String entityNumber, String billType) {
		LocaleString entityName = null;
		if (isEmpty(entityNumber)) {
			entityName = getEntityNameByBillType(billType);
		} else {
			if (isEmpty(billType)) {
				entityName = getEntityNameByNumber(entityNumber);
			} else {
				if (!entityNumber.equalsIgnoreCase(billType)
						&& !BYBILLNAME.equals(MessageSystemParamterUtils.getTaskType())) {
					entityName = getEntityNameByBillType(billType);
					if (entityName.isEmpty()) {
						// Runtime form metadata is read only when the bill type has no name.
						final String formId = MetadataDao.getIdByNumber(entityNumber, MetaCategory.Form);
						final FormMetadata formMetadata = (FormMetadata) MetadataDao.readRuntimeMeta(formId,MetaCategory.Form);
						if (formMetadata != null) {
							entityName = formMetadata.getName();
						}
					}
				} else {
					entityName = getEntityNameByNumber(entityNumber);
				}
			}
		}
		return entityName;

	}

	/**
	 * Returns only the name part of getEntityProperties, replacing null with an empty
	 * LocaleString.
	 */
	public static LocaleString getEntityName(String entityNumber, String businessKey) {
		LocaleString entityName = null;
		final Map<String, Object> entityMap = getEntityProperties(entityNumber, businessKey);
		if (!entityMap.isEmpty()) {
			entityName = (LocaleString) entityMap.get(ENTITY_NAME);
		}
		return null == entityName ? new LocaleString() : entityName;
	}

	/**
	 * 获取单据类型编码和编码名称
	 * 
	 * @param entityNumber
	 * @param businessKey
	 * @return
	 */
	public static Map<String, Object> getEntityProperties(String entityNumber, String businessKey) {

		// Returns billType and entityName. A bill type selected on the bill overrides both;
		// otherwise the entity number and its display name are used.
		final Map<String, Object> resMap = new HashMap<>();

		String billType = "";
		LocaleString entityName = null;
		boolean noBillTypeProperty = true;

		try {

			// The bill-type field is read only when a business key exists and the task type is not
			// "bybillname"; the bill is loaded through findBusinessObject, so it may come from the
			// command cache.
			if (isNotEmpty(businessKey) && !BYBILLNAME.equals(MessageSystemParamterUtils.getTaskType())) {
				// 判断实体类型是否单据类型实体
				MainEntityType entityType = BusinessObjectQueryHelper.getDataEntityType(entityNumber);
				if (entityType instanceof BillEntityType) { // 单据类型实体
					String billTypeName = ((BillEntityType) entityType).getBillType();
					if (StringUtils.isNotBlank(billTypeName)) {
						final DynamicObject dynObj = findBusinessObject(businessKey, entityNumber, null);
						if (dynObj != null) {
							final Object billTypeObjet = dynObj.get(billTypeName);
							if (billTypeObjet != null) {
								// 选择了单据类型，优先取所选单据类型的值
								final DynamicObject billTypeDynObj = (DynamicObject) billTypeObjet;
								Map<String, String> entityNameMap = billTypeDynObj.getLocaleString("name");
								entityName = LocaleString.fromMap(entityNameMap);
								billType = billTypeDynObj.getString("number");
								noBillTypeProperty = false;
							}
						}
					}
				}
			}

		} catch (Exception e) {
			// Errors are logged and end up in the entity-number fallback below.
			logger.warn(getExceptionStacktrace(e));
		}

		if (noBillTypeProperty) {
			// 未选择单据类型的取号码为实体的值
			entityName = getEntityNameByNumber(entityNumber);
			billType = entityNumber;
		}
		resMap.put("billType", billType);
		resMap.put(ENTITY_NAME, entityName);
		return resMap;
	}

	/**
	 * 以数据库查询方式获取单据类型编码和编码名称
	 */
	public static List<Map<String, Object>> getEntityProperties(String sql, Object[] params) {
		// Rows are grouped by the billtype column and only the first row of each bill type is
		// used. Its entityname is replaced by the localized name when one exists. Each result map
		// stores the bill type under "entityNumber".
		try (DataSet ds = DB.queryDataSet("WFUtils.getEntityProperties", WFS, sql, params)) {
			Map<String, Map<String, Object>> entitysMap = new HashMap<>();
			for (Row r : ds) {
				String billType = r.getString("billtype");
				String entityName = r.getString("entityname");
				if (entitysMap.get(billType) == null) {
					String entityNumber = r.getString("entitynumber");
					LocaleString localEntityName = getEntityNameProperty(entityNumber, billType);
					if (isNotEmpty(localEntityName)) {
						entityName = localEntityName.getLocaleValue();
					}
					Map<String, Object> m = new HashMap<>();
					m.put(ENTITY_NAME, entityName);
					m.put("entityNumber", billType);
					entitysMap.put(billType, m);
				}
			}
			return new ArrayList<>(entitysMap.values());
		}
	}

	public static Long getLongValueFromObj(Object obj) {
		// Goes through normalizeId(String), so "0" gives null and non-numeric text throws.
		return (null == obj) ? null : WfUtils.normalizeId(obj.toString());
	}

	/**
	 * 获取全流程缓存用户信息
	 * 
	 * @param userInfos       用户信息
	 * @param uid             用户id
	 * @param uName           用户名称
	 * @param isWithJobInfo   是否设置岗位
	 * @return
	 */
	public static Map<String, String> getUserInfo(Map<Long, Map<String, String>> userInfos, Long uid, String uName, boolean isWithJobInfo) {
		// On a miss, or when the map is empty, the user is loaded from the cache and then the
		// database, with imgsrc, name, ftruename, fjob and fopenid filled. ftruename is "name |
		// job", for example "Li | Manager", only when isWithJobInfo is set and a main job exists.
		// An unknown user gives an empty map.
		Map<String, String> m;
		if ((isEmptyForMap(userInfos)) || (!userInfos.containsKey(uid))) {
			String userNameForFinal = null;
			QFilter filter = new QFilter("id", "=", uid);
			QFilter[] qFilters = new QFilter[] { filter };
			String fields = "useropenid,name,picturefield,id";
			DynamicObject dynObjs = BusinessDataServiceHelper.loadSingleFromCache("bos_user", fields, qFilters);
			if (null == dynObjs) {
				dynObjs = BusinessDataServiceHelper.loadSingle("bos_user", fields, qFilters);
			}
			if (null != dynObjs) {
				m = new HashMap<String, String>();
				Long uId = dynObjs.getLong("id");
				m.put("imgsrc", getAbsAvatarPath(dynObjs.get("picturefield")));
				// A non-blank uName argument overrides the stored user name.
				if (isNotEmpty(uName)) {
					userNameForFinal = uName;
				} else {
					userNameForFinal = dynObjs.getString("name");
				}
				if (isNotEmpty(userNameForFinal)) {
					String job = "";
					try {
						// A job lookup failure is logged and treated as no job.
						job = UserServiceHelper.getUserMainJob(uId);
					} catch (Exception e) {
						logger.warn(getExceptionStacktrace(e));
					}
					if ((job != null) && (job.length() > 0)) {
						m.put("fjob", job);
						if (isWithJobInfo) {
							m.put(FTRUENAME, userNameForFinal + " | " + job);
						} else {
							m.put(FTRUENAME, userNameForFinal);
						}
					} else {
						m.put(FTRUENAME, userNameForFinal);
					}
					m.put("name", userNameForFinal);
				} else {
					m.put(FTRUENAME, "");
				}
				if (dynObjs.get("useropenid") != null) {
					m.put("fopenid", dynObjs.get("useropenid").toString());
				} else {
					m.put("fopenid", "");
				}
				if (isEmptyForMap(userInfos)) {
					userInfos = new HashMap<>();
				}
				// The entry is stored under the id read from the record.
				userInfos.put(uId, m);
			}
		}
		if (isNotEmptyForMap(userInfos)) {
			return userInfos.get(uid);
		} else {
			return new HashMap<>();
		}
	}

	/**
	 * 根据数据实体类型获取单据标识
	 * 
	 * @param businessKey
	 * @param entityNumber
	 * @return
	 */
	public static Object getBusinessKeyFromEntityType(String businessKey, String entityNumber) {
		// A Long primary key makes the key go through Long.valueOf, which throws for non-numeric
		// keys. Other key types keep the string, and a missing entity or blank entity number gives
		// null.
		if (isNotEmpty(entityNumber)) {
			MainEntityType entity = EntityMetadataCache.getDataEntityType(entityNumber);
			if (null != entity) {
				if (entity.getPrimaryKey() instanceof LongProp) {
					return Long.valueOf(businessKey);
				} else {
					return businessKey;
				}
			}
		}
		return null;
	}
	
	
	/**
	 * 获取多语提示词
	 * 
	 * @param srcTran         中文定义
	 * @param resId           资源ID
	 * @param language        目标语言
	 * @param projectNum      项目编号
	 * @return
	 */
	@Deprecated
	public static String getPromptWord(String srcTran, String resId, String language, String projectNum) {
		// A new cache accessor is created on each call.
		PromptWordCacheNew promptWordCacheNew = new PromptWordCacheNew();
		return promptWordCacheNew.getPromptWord(srcTran, resId, language, projectNum);
	}

	
	/**
	 * 获取多语提示词
	 * 
	 * @param srcTran         中文定义
	 * @param resId           资源ID
	 * @param projectNum      项目编号
	 * @return
	 */
	@Deprecated
	public static ILocaleString getPromptWordLocaleString(String srcTran, String resId, String projectNum) {
		ILocaleString result = new LocaleString();
		// The prompt word is resolved separately for each supported language.
		for(Lang lang : getSupportLangs()) {
			result.put(lang.name(), getPromptWord(srcTran, resId, lang.name(), projectNum));
		}
		return result;
	}

	/**
	 * 将输入的日期/时间对象转换为当前用户时间格式和时区的日期/时间
	 * 
	 * @param date
	 *            待转换的日期/时间
	 * @param onlyDate
	 *            true-按日期格式转换，false-按时间格式转换
	 * @return date + 指定格式 + 客户端时区
	 */
	public static Date parseToUserZoneDate(Date date, boolean onlyDate) {
		// Shifts the date to the user's zone, then formats and reparses it with the user's date or
		// time pattern, so parts outside the pattern, such as the time when onlyDate is true, are
		// dropped. Without a user format the original, unshifted date is returned.
		if (date == null) {
			return null;
		}
		try {
			Date dateParse = getUserZoneDate(date);
			SimpleDateFormat simpleDateFormat = getUserDateFormat(onlyDate);
			if (simpleDateFormat == null) {
				return date;
			}
			String dateFormatString = simpleDateFormat.format(dateParse);
			return simpleDateFormat.parse(dateFormatString);
		} catch (ParseException e) {
			// A parse failure is turned into a KDBizException carrying a localized message.
			throw new KDBizException(BosErrorCode.filterSqlBuilder, new Object[] {
					String.format(ResManager.loadKDString("日期时间格式错误，转化失败，原因：%1$s。", "WfUtils_7", "bos-wf-engine", new Object[0]), e.getMessage()) });
			
		}
	}

	/**
	 * 将输入的日期/时间对象转换为当前用户时间格式和时区的日期/时间字符串
	 * 
	 * @param date
	 *            待转换的日期/时间
	 * @param onlyDate
	 *            true-按日期格式转换，false-按时间格式转换
	 * @return date + 指定格式 + 客户端时区
	 */
	public static String parseToUserZoneDateString(Date date, boolean onlyDate) {
		if (date == null) {
			return null;
		}
		// Returns null when no user format is available, where the Date variant would return the
		// input instead.
		Date dateParse = getUserZoneDate(date);
		SimpleDateFormat simpleDateFormat = getUserDateFormat(onlyDate);
		if (simpleDateFormat != null) {
			return simpleDateFormat.format(dateParse);
		}
		return null;
	}

	public static String parseToUserZoneDateString(Date date) {
		// Uses the user's time pattern rather than the date pattern.
		return parseToUserZoneDateString(date, false);
	}

	/**
	 * 根据当前用户的时区，获取相应时区日期/时间
	 * 
	 * @param date
	 *            日期/时间时间
	 * @return 当前用户时区的日期/时间
	 */
	public static Date getUserZoneDate(Date date) {
		// Formats in the user's zone and reparses in the system zone, so the system-zone wall
		// clock shows the user's local time. Example: system UTC+8, user UTC+0; 12:00 system time
		// prints as 04:00 and is read back as 04:00 system time. A missing format returns the
		// input.
		if (date == null) {
			return null;
		}
		try {
			DateFormat userZoneDateFormat = KDDateFormatUtils.getUserZoneDateFormat();
			if (userZoneDateFormat == null) {
				return date;
			}
			// 获取指定日期格式的文本日期
			String dateString = userZoneDateFormat.format(date);
			// 获取系统时区的指定文本日期的日期对象
			DateFormat systemTimeZoneDateFormat = KDDateFormatUtils.getSystemTimeZoneDateFormat();
			if (systemTimeZoneDateFormat == null) {
				return date;
			}
			return systemTimeZoneDateFormat.parse(dateString);
		} catch (ParseException e) {
			throw new KDBizException(BosErrorCode.filterSqlBuilder, new Object[] {
					String.format(ResManager.loadKDString("日期时间格式错误，转化失败，原因：%1$s。", "WfUtils_7", "bos-wf-engine", new Object[0]), e.getMessage()) });
			
		}
	}

	/**
	 * 获取当前用户对应的日期/时间格式
	 * 
	 * @param date true-日期格式，false-时间格式
	 * @return 当前用户的日期/时间格式，无法获取时返回null
	 */
	public static SimpleDateFormat getUserDateFormat(boolean date) {
		// Picks the user's date or time format; null when either format lookup fails. The cast
		// expects a SimpleDateFormat.
		FormatObject formatObject = FormatFactory.getFormat(WfUtils.getCurrentUser());
		if (formatObject != null) {
			IFormat format = FormatFactory.get(date ? FormatTypes.Date : FormatTypes.Time);
			if (format != null) {
				return (SimpleDateFormat) format.getFormat(formatObject);
			}
		}
		return null;
	}

	/**
	 * 将数字或者金额变为千分位显示
	 * 
	 * @param object
	 *            数字、金额
	 * @param type
	 *            格式化类型:FormatTypes.Number/FormatTypes.Currency
	 * @param currency
	 *            币别：格式化金额时必填
	 * @return 数字、金额格式化后的千分位数据
	 */
	public static Object numberOrCurrencyFormat(Object object, FormatTypes type, DynamicObject currency) {
		// Integers get zero minimum fraction digits, so 1234 renders with grouping but no
		// decimals. For currency, the code and symbol come from the currency's "number" and "sign"
		// fields when they are not blank. Null input gives null.
		if (object == null) {
			return null;
		}
		FormatObject formatObject = FormatFactory.getFormat(WfUtils.getCurrentUser());
		if (FormatTypes.Number.equals(type) && (object instanceof Integer || object instanceof Long)) {
			// 整数类型的最小小数位数设置为0
			formatObject.getNumberFormat().setMinimumFractionDigits(0);
		} else if (FormatTypes.Currency.equals(type) && currency != null) {
			String currencyNumber = (String) currency.get("number");
			if (isNotEmpty(currencyNumber)) {
				formatObject.getCurrencyFormat().setCurrencyNumber(currencyNumber);
			}
			String currencySymbols = (String) currency.get("sign");
			if (isNotEmpty(currencySymbols)) {
				formatObject.getCurrencyFormat().setCurrencySymbols(currencySymbols);
			}
		}
		
		Format format = FormatFactory.get(type).getFormat(formatObject);
		
		return format == null ? null : format.format(object);
	}

	/**
	 * 获取当前日期/时间
	 * 
	 * @return 当前日期/时间
	 */
	public static Date now() {
		// Current time from the platform time service.
		return TimeServiceHelper.now();
	}

	/**
	 * 判断对象数组内部对象是否不为空
	 * 
	 * @param arrays
	 *            待判断的数组
	 * @return true-非空，false-空
	 */
	public static <T> boolean isNotEmptyForArrays(T[] arrays) {
		// Non-empty means non-null with at least one element, even when every element is null.
		return !isEmptyForArrays(arrays);
	}

	/**
	 * 判断对象数组内部对象是否为空
	 * 
	 * @param arrays
	 *            待判断的数组
	 * @return true-空，false-非空
	 */
	public static <T> boolean isEmptyForArrays(T[] arrays) {
		return (null == arrays) || (0 == arrays.length);
	}

	/**
	 * 获取字符串值，如果为空，则转化为空白串""
	 * 
	 * @param value
	 *            待处理的字符串
	 * @return 非空时返回原字符串，否则返回空字符串
	 */
	public static String getEmptyStringValue(String value) {
		// Whitespace-only input also gives "".
		if (isNotEmpty(value)) {
			return value;
		}
		return "";
	}
	
	/**
	 * 多语字符串转化为指定语言的具体字符串值
	 * @param value 待处理的多语字符串
	 * @param language 对应的语言
	 * @return 具体字符串值
	 */
	@Deprecated
	public static String getEmptyStringValue(ILocaleString value, String language) {
		// Delegates to WfMultiLangUtils.getValueFromLocalString.
		return WfMultiLangUtils.getValueFromLocalString(value, language);
	}

	/**
	 * Each language value is cut as substring does, with the suffix counted inside length. A null or
	 * empty input gives a new empty string.
	 */
	public static ILocaleString substringLocaleStr(ILocaleString str, int length, String suffix) {
		// Each language is cut by substring(String, int, String) into a new instance; the input is
		// left unchanged.
		ILocaleString ret = new LocaleString();
		if (str == null || str.isEmpty()) {
			return ret;
		}
		Iterator<Map.Entry<String, String>> iter = str.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, String> entry = iter.next();
			final String subVal = substring(entry.getValue(), length, suffix);
			ret.put(entry.getKey(), subVal);
		}
		return ret;
	}

	public static String substring(String str, int length, String suffix) {
		if (str != null) {
			// The suffix counts within length, so ("abcdefgh", 5, "...") gives "ab...". A length
			// of 0 or less, or a string that is already short enough, is returned unchanged.
			if (str.length() > length && length > 0) {
				suffix = suffix == null ? "" : suffix;
				int tmp = length - suffix.length();
				return str.substring(0, tmp) + suffix;
			}
		}
		return str;
	}

	public static String getUserFormatInfo(List<Long> dest) {
		// More than 10 ids are joined raw to avoid the user lookup; otherwise each becomes
		// "name(number)", comma-joined.
		if (dest != null && dest.size() > 10) {
			return WfUtils.listToString(dest, ",");
		}
		StringBuilder msg = new StringBuilder();
		List<Map<String, Object>> ubs = UserServiceHelper.getUserInfoByID(dest);
		if (ubs != null && !ubs.isEmpty()) {
			for (Map<String, Object> user : ubs) {
				msg.append(user.get("name")).append('(');
				msg.append(user.get(NUMBER)).append(')');
				msg.append(',');
			}
		}
		if (msg.length() > 0) {
			return msg.substring(0, msg.length() - 1);
		}
		return msg.toString();
	}

	@Deprecated
	public static String getOrgName(String orgFun, Long org) {

		// Null when the org service returns no properties.
		Map<String, Object> ret = OrgServiceHelper.getOrgLongProperty(orgFun, org);
		return ret == null ? null : (String) ret.get("name");

	}

	@Deprecated
	public static Lang[] getSupportLangs() {
		// Delegates to WfMultiLangUtils.getSupportLangs.
		return WfMultiLangUtils.getSupportLangs();
	}

	/**
	 * 过滤掉非启用人员
	 */
	public static List<Long> filterEnableUsers(List<Long> userIds) {
		// 过滤掉无效人员
		final List<Long> unenbleUser = new ArrayList<>();
		// Removes disabled users from the caller's list in place with the iterator and returns
		// that same list; the removed ids are written to the runtime log.
		if (userIds != null && !userIds.isEmpty()) {
			final Map<Long, Boolean> ret = UserServiceHelper.isUserEnable(userIds);
			Iterator<Long> userIdsIterator = userIds.iterator();
			while (userIdsIterator.hasNext()) {
				Long userId = userIdsIterator.next();
				if (!ret.get(userId)) {
					unenbleUser.add(userId);
					userIdsIterator.remove();
				}
			}
			if (unenbleUser.size() > 0) {
				RunTimeLog.get().addlnLog(String.format(ParticipantParseProcess.PARTICIPANTUNENABLE.getDesc(),
						RunTimeLog.get().collectAndSubstitution(unenbleUser, "user")));
			}
		}
		return userIds;
	}

	/**
	 * 判断是否为审批节点类型
	 * 
	 * @param nodeType
	 *            节点类型
	 * @return 如果是人工审批节点、自动审核节点、云之家审批节点，则返回true
	 */
	public static boolean isAuditTypeNode(String nodeType) {
		// Case-insensitive match on the three node type names.
		return "UserTask".equalsIgnoreCase(nodeType) || "AuditTask".equalsIgnoreCase(nodeType)
				|| "YunzhijiaTask".equalsIgnoreCase(nodeType);
	}

	public static String getOrderBy(Object sortField, Object sortType) {
		StringBuilder sb = new StringBuilder();
		if (isNotEmptyString(sortField)) {
			if (isNotEmptyString(sortType)) {
				sb.append(sortField).append(" ").append(sortType);
			} else {
				sb.append(sortField);
			}
		}
		// The whole clause is lower-cased, so ("CreateTime","DESC") gives "createtime desc"; a
		// blank field gives "".
		return sb.toString().toLowerCase();
	}

	/**
	 * 将毫秒转化为天、小时、分、秒
	 * 
	 * @param ms
	 *            待转化的毫秒数
	 * @return 天、小时、分、秒组合的结果
	 */
	public static String formatTime(Long ms) {
		// Example: 90061000 ms is 86400000+3600000+60000+1000, giving 1 day, 1 hour, 1 minute and
		// 1 second, each number followed by its localized unit. Zero parts are omitted, so
		// anything under a second gives "".
		Integer ss = 1000;
		Integer mi = ss * 60;
		Integer hh = mi * 60;
		Integer dd = hh * 24;

		Long day = ms / dd;
		Long hour = (ms - day * dd) / hh;
		Long minute = (ms - day * dd - hour * hh) / mi;
		Long second = (ms - day * dd - hour * hh - minute * mi) / ss;

		String dayStr = ResManager.loadKDString("天", "WfUtils_8", "bos-wf-engine", new Object[0]);
		String hourStr = ResManager.loadKDString("小时", "WfUtils_9", "bos-wf-engine", new Object[0]);
		String minuteStr = ResManager.loadKDString("分", "WfUtils_10", "bos-wf-engine", new Object[0]);
		String secondStr = ResManager.loadKDString("秒", "WfUtils_11", "bos-wf-engine", new Object[0]);

		StringBuilder sb = new StringBuilder();
		if (day > 0) {
			sb.append(day).append(dayStr);
		}
		if (hour > 0) {
			sb.append(hour).append(hourStr);
		}
		if (minute > 0) {
			sb.append(minute).append(minuteStr);
		}
		if (second > 0) {
			sb.append(second).append(secondStr);
		}
		return sb.toString();
	}

	/**
	 * 将毫秒数转变为double型的小时数
	 * 
	 * @param timeMillis
	 *            待转化的毫秒数
	 * @return double型的小时数，保留两位小数
	 */
	public static double timeMillisConvertToDoubleHour(Long timeMillis) {
		double result = 0D;
		if (!isEmpty(timeMillis)) {
			Double doubleTimeMillis = Double.valueOf(timeMillis.longValue());
			// Rounds to two decimals. Example: 1000000 ms is 0.2777 hours, times 100 is 27.78,
			// rounded to 28, giving 0.28. Null and 0 give 0.
			result = Math.round((doubleTimeMillis.doubleValue() / (60.0D * 60 * 1000)) * 100) / 100.0D;
		}
		return result;
	}

	public static String getAbsAvatarPath(Object avatarPath) {
		String absAvatarPath = null;
		// Blank paths get the default avatar on the domain, and paths starting with "http" (any
		// case) are kept as they are. The built-in administrator images are prefixed with the
		// domain, and any other path goes through the image URL service.
		if (StringUtils.isBlank(avatarPath)) {
			absAvatarPath = getAbsAvatarPathDefault("/images/pc/emotion/default_person_82_82.png");
		} else {
			String avatarPathStr = avatarPath.toString().toLowerCase(Locale.getDefault());
			if (avatarPathStr.startsWith("http")) {
				absAvatarPath = avatarPath.toString();
			} else {
				final String AVATAR_ADMIN = "/icons/pc/other/superAdministrators_38_38.png";
				final String AVATAR_COSMIC_AD = "/private/universe_ad.png";
				final String AVATAR_SUPER_AD = "/private/super_ad.png";
				final String AVATAR_AUDIT_AD = "/private/audit_ad.png";
				final String AVATAR_SAFE_AD = "/private/safe_ad.png";
				if (AVATAR_ADMIN.equals(avatarPath) || AVATAR_COSMIC_AD.equals(avatarPath)
						|| AVATAR_SUPER_AD.equals(avatarPath) || AVATAR_AUDIT_AD.equals(avatarPath)
						|| AVATAR_SAFE_AD.equals(avatarPath)) {
					absAvatarPath = getAbsAvatarPathDefault(avatarPath.toString());
				} else {
					// 加载并输出处理完的头像路径
					absAvatarPath = UrlService.getImageFullUrl(avatarPath.toString());
				}
			}
		}
		return absAvatarPath;
	}

	/**
	 * 获取单据编号
	 */
	public static String getBillNo(DynamicObject model) {
		// Catches Throwable, so any failure, including errors, gives "" after logging; a non-main
		// entity type also gives "".
		try {
			if (model == null) {
				return "";
			}
			IDataEntityType dataEntityType = model.getDataEntityType();
			if (!(dataEntityType instanceof MainEntityType)) {
				return "";
			}
			final MainEntityType type = (MainEntityType) dataEntityType;
			return TaskBehaviorUtil.getTaskBillNo(type, model);
		} catch (Throwable error) {
			logger.warn("单据编号获取失败" + error);
		}
		return "";
	}

	public static String getAbsAvatarPathDefault(String avatarPath) {
		String domainConfig = UrlService.getDomainContextUrl();
		// A trailing slash is removed so that avatar paths starting with "/" do not produce "//".
		if (null != domainConfig && domainConfig.endsWith("/")) {
			domainConfig = domainConfig.substring(0, domainConfig.length() - 1);
		}
		return domainConfig + avatarPath;
	}

	/**
	 * 验证业务标识是否合规
	 * 
	 * @param businessId 业务标识
	 * @return 标识不合法的错误信息
	 */
	public static String validateBusinessId(String businessId) {
		// The first failing rule returns its message, and "" means valid. "1abc" fails the
		// leading-letter rule, 81 characters fail the length rule, and "myTaskFlow" fails the
		// keyword rule because a letter precedes "Task". "Task1" passes, since a keyword at the
		// very start has no letter before it.
		String errorMsg = "";
		if (businessId == null || !Pattern.matches("^[A-Za-z][A-Za-z0-9_]*$", businessId)) {
			errorMsg = String.format(
					ResManager.loadKDString("%1$s流程标识请使用字母、数字、下划线的组合方式，且必须以字母开头。",
							"MainProcessValidator_14", "bos-wf-engine"),
					errorMsg);
			return errorMsg;
		}
		if (businessId.length() > 80) {
			errorMsg = String.format(
					ResManager.loadKDString("“流程标识”长度不能超过80个字符。", "MainProcessValidator_16", "bos-wf-engine"),
					errorMsg);
			return errorMsg;
		}
		if (Pattern.matches(
				"([A-Za-z0-9_])*[A-Za-z](Task|Activity|SubProcess|Node|Element|Gateway|Flow|Event)([A-Za-z0-9_])*",
				businessId)) {
			errorMsg += ResManager.loadKDString(
					"“流程标识”不能包含“Task”、“Activity”、“SubProcess”、“Node”、“Element”、“Gateway”、“Flow”等流程关键字。",
					"MainProcessValidator_17", "bos-wf-engine");
			return errorMsg;
		}

		return errorMsg;
	}

	/**
	 * 比较两个数组是否相同
	 * 
	 * @param arr1 参照数组
	 * @param arr2 对比数组
	 * @return true-两个数组相同，false-两个数组不相同
	 */
	public static boolean compareToArr(Object[] arr1, Object[] arr2) {
		// Compares position by position with equals. Null arrays, arrays of different length, or a
		// null element in arr1 all give false.
		if (arr1 != null && arr2 != null && arr1.length == arr2.length) {
			for (int i = 0; i < arr1.length; i++) {
				if (arr1[i] == null || !arr1[i].equals(arr2[i])) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * 判断任务是否要设置参与者
	 * 
	 * @param task 人工任务节点
	 * @return true-设置参与者
	 */
	public static boolean isUserDisplaySetting(UserTask task) {
		// Either the task's participant setting or the global configuration can switch it on.
		return task.getParticipant().isDisplaySetting() || WfConfigurationUtil.isDisplaySetting();
	}

	/**
	 * Reads the user's main (non-part-time) position, taking the first record. The given
	 * language's value is preferred, then the default item; null when there is no record or no
	 * value.
	 */
	public static String getUserMainJob(Long userId, String lang) {
		String position = null;
		String selectFields = "user.id,position";
		QFilter idFilter = new QFilter("user.id", "=", userId);
		QFilter mainFilter = new QFilter("ispartjob", "=", false);
		QFilter[] filters = { idFilter, mainFilter };
		DynamicObject[] userCol = BusinessDataServiceHelper.load("bos_userposition", selectFields, filters);
		DynamicObject dynamicObject = (userCol != null && userCol.length > 0) ? userCol[0] : null;
		if (dynamicObject != null) {
			ILocaleString positionLocaleString = dynamicObject.getLocaleString("position");
			if (positionLocaleString != null && isNotEmpty(positionLocaleString)) {
				// 优先取当前语言的岗位
				if(isNotEmpty((String)positionLocaleString.getItem(lang))) {
					position = (String)positionLocaleString.getItem(lang);
				} else {
					// 当前语言不存在时取默认语言的岗位
					position = (String)positionLocaleString.getDefaultItem();
				}
			}
			logger.debug("positionLocaleString" + positionLocaleString + ";position:" + position);
		}
		return position;
	}

	/**
	 * Same query as getUserMainJob, returning the whole locale string, or an empty one when there
	 * is no main position.
	 */
	public static ILocaleString getUserMainJobByUserId(Long userId) {
		String selectFields = "user.id,position";
		QFilter idFilter = new QFilter("user.id", "=", userId);
		QFilter mainFilter = new QFilter("ispartjob", "=", false);
		QFilter[] filters = { idFilter, mainFilter };
		DynamicObject[] userCol = BusinessDataServiceHelper.load("bos_userposition", selectFields, filters);
		DynamicObject dynamicObject = (userCol != null && userCol.length > 0) ? userCol[0] : null;
		return dynamicObject != null ? dynamicObject.getLocaleString("position") : new LocaleString();
	}

	public static boolean isJSONFormat(Object object) {
		if (null != object) {
			final String objectStr = object.toString();
			// Only the surrounding braces are checked and nothing is parsed; isJSONObject does a
			// real parse.
			return ((objectStr.startsWith("{")) && (objectStr.endsWith("}")));
		}
		return false;
	}

	public static boolean isJSONObject(Object object) {
		// Blank input is false; otherwise true only if fastjson parses it as an object.
		if (StringUtils.isNotBlank(object)) {
			try {
				JSONObject.parseObject(object.toString());
			} catch (Exception e) {
				return false;
			}
			return true;
		}
		return false;
	}

	@SuppressWarnings("unchecked")
	public static String mapToStr(Object obj) {
		// A Map is serialized to JSON; anything else is cast to String, so a non-String, non-Map
		// value throws ClassCastException.
		String value = "";
		if (obj instanceof Map<?, ?>) {
			Map<String, Object> map = (Map<String, Object>) obj;
			value = SerializationUtils.toJsonString(map);
		} else {
			value = (String) obj;
		}
		return value;
	}

	/**
	 * Renders "{k=v,k2=v2}" with no spaces; null gives "null" and an empty map gives "{}".
	 */
	public static String mapToString(Object object) {
		if (object == null) {
			return "null";
		}
		if (!(object instanceof Map<?, ?>)) {
			return (String) object;
		}
		Map<Object, Object> map = (Map<Object, Object>) object;
		StringBuilder sb = new StringBuilder("{");
		for (Map.Entry<Object, Object> entry : map.entrySet()) {
			sb.append(entry.getKey());
			sb.append("=");
			sb.append(entry.getValue());
			sb.append(",");
		}
		if (!map.isEmpty()) {
			sb.deleteCharAt(sb.length() - 1);
		}
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Every config value is evaluated as an expression against the bill and scope. formId and
	 * mob_formId are taken out as form ids and the rest become URL parameters, plus src=wf. A
	 * blank pk gives a null id.
	 */
	public static String buildUrlInfo(DynamicObject obj, VariableScope bvs, Map<String, Object> configMap, String pk) {
		String formId = "";
		String mobFormId = "";
		Long pkId = null;
		if (!StringUtils.isBlank(pk)) {
			pkId = Long.valueOf(pk);
		}
		Map<String, Object> param = new HashMap<>();
		Iterator<Map.Entry<String, Object>> it = configMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, Object> entry = it.next();
			if ("formId".equals(entry.getKey())) {
				formId = (String) ExpressionCalculatorUtil.parseValue(obj, bvs, (String) entry.getValue(), new HashMap());
			} else {
				if ("mob_formId".equals(entry.getKey())) {
					mobFormId = (String) ExpressionCalculatorUtil.parseValue(obj, bvs, (String) entry.getValue(), new HashMap());
				} else {
					param.put(entry.getKey(), (String) ExpressionCalculatorUtil.parseValue(obj, bvs, (String) entry.getValue(), new HashMap()));
				}
			}
		}
		param.put("src", "wf");
		// 调用SDK构建url
		Map<String, Object> builMessageUrl = MessageCenterServiceHelper.builMessageUrl(formId, mobFormId, pkId, param);
		return (String) builMessageUrl.get("data");
	}

	/**
	 * @deprecated use BecUtils.pluginCalculator(pluginMap, context)
	 */
	@Deprecated
	public static String pluginCalculator(Map<String, Object> pluginMap, EventDispatchContext edContext) {
		// Delegates to BecUtils.pluginCalculator.
		return BecUtils.pluginCalculator(pluginMap, edContext);
	}

	/**
	 * 根据单据解析多语言消息标题和内容
	 */
	public static void wrapMessageInfoMutil(String title, String content, String busineseeKey, String entityNumber,
			BusinessModelVariableScope bvs, MessageInfo messageInfo) {
		// If neither text is a JSON object, both are parsed once for the request language.
		// Otherwise both title and content are parsed as JSON objects keyed by language, and each
		// value is expanded in that language.
		final String lang = RequestContext.get().getLang().toString();
		ILocaleString emailContentLocales = new LocaleString();
		ILocaleString emailTitleLocales = new LocaleString();

		if (!(isJSONObject(title) || isJSONObject(content))) {
			emailContentLocales.setItem(lang, ExpressionCalculatorUtil.contentParser(content, busineseeKey,
					entityNumber, bvs, lang, Boolean.FALSE.booleanValue()));
			emailTitleLocales.setItem(lang, ExpressionCalculatorUtil.contentParser(title, busineseeKey, entityNumber, bvs,
					lang, Boolean.FALSE.booleanValue()));
		} else {

			JSONObject contentObj = JSONObject.parseObject(content);
			Set<Map.Entry<String, Object>> entrySetContent = contentObj.entrySet();
			for (Map.Entry<String, Object> entry : entrySetContent) {
				emailContentLocales.setItem(entry.getKey(), ExpressionCalculatorUtil.contentParser((String) entry.getValue(), busineseeKey,
						entityNumber, bvs, entry.getKey(), Boolean.FALSE.booleanValue()));
			}
			JSONObject titleObj = JSONObject.parseObject(title);
			Set<Map.Entry<String, Object>> entrySetTitle = titleObj.entrySet();
			for (Map.Entry<String, Object> entry : entrySetTitle) {
				emailTitleLocales.setItem(entry.getKey(), ExpressionCalculatorUtil.contentParser((String) entry.getValue(), busineseeKey,
						entityNumber, bvs, entry.getKey(), Boolean.FALSE.booleanValue()));
			}

		}

		messageInfo.setMessageContent(emailContentLocales);
		messageInfo.setMessageTitle(emailTitleLocales);
	}

	/**
	 * 不依赖单据对象，通过变量范围解析多语言消息标题和内容
	 */
	public static void wrapMessageInfoMutil(String title, String content, VariableScope vs, MessageInfo messageInfo) {
		// The transient "lang" variable is set before each expansion so expressions resolve in
		// that language, and removed at the end so it does not leak into later use of the scope.
		final String lang = RequestContext.get().getLang().toString();
		ILocaleString emailContentLocales = new LocaleString();
		ILocaleString emailTitleLocales = new LocaleString();

		if (!(isJSONObject(title) || isJSONObject(content))) {
			vs.setTransientVariable("lang", RequestContext.get().getLang().toString());
			emailContentLocales.setItem(lang, ExpressionCalculatorUtil.contentParser(content, null, vs, false));
			emailTitleLocales.setItem(lang, ExpressionCalculatorUtil.contentParser(title, null, vs, false));
		} else {

			JSONObject contentObj = JSONObject.parseObject(content);
			Set<Map.Entry<String, Object>> entrySetContent = contentObj.entrySet();
			for (Map.Entry<String, Object> entry : entrySetContent) {
				vs.setTransientVariable("lang", entry.getKey());
				emailContentLocales.setItem(entry.getKey(), ExpressionCalculatorUtil.contentParser((String) entry.getValue(), null, vs, false));
			}
			JSONObject titleObj = JSONObject.parseObject(title);
			Set<Map.Entry<String, Object>> entrySetTitle = titleObj.entrySet();
			for (Map.Entry<String, Object> entry : entrySetTitle) {
				vs.setTransientVariable("lang", entry.getKey());
				emailTitleLocales.setItem(entry.getKey(), ExpressionCalculatorUtil.contentParser((String) entry.getValue(), null, vs, false));
			}

		}
		vs.removeTransientVariable("lang");
		messageInfo.setMessageContent(emailContentLocales);
		messageInfo.setMessageTitle(emailTitleLocales);
	}

	/**
	 * 判断消息通知对象中的消息渠道是否为邮件渠道
	 * 
	 * @param channelName 消息渠道名
	 * @return true-是邮件渠道
	 */
	public static boolean isEmailChannel(String channelName) {
		// Delegates to MessageChannelUtils.isEmailChannel.
		return MessageChannelUtils.isEmailChannel(channelName);
	}

	public static boolean contains(Object[] arrays, Object obj) {
		// Uses equals through List.contains; a blank object or an empty array gives false.
		if (isNotEmptyForArrays(arrays) && StringUtils.isNotBlank(obj)) {
			List<Object> list = Arrays.asList(arrays);
			return list.contains(obj);
		}
		return false;
	}

	public static String getQuestionMarkList(int size) {
		StringBuilder questionMark = new StringBuilder();
		// Example: 3 gives " ?, ?, ?"; 0 gives "".
		for (int i = 0; i < size; i++) {
			questionMark.append(" ?");
			if (i != size - 1) {
				questionMark.append(',');
			}
		}
		return questionMark.toString();
	}

	/**
	 * 解析URL字符串，转化为参数Map
	 * 
	 * @param url 待解析字符串
	 * @return 请求参数Map
	 */
	public static Map<String, Object> parseUrlParams(String url) {
		Map<String, Object> paramMap = new HashMap<>();
		// Only the text after the last '?' is parsed, or the whole string when there is none.
		// Parts without '=' are skipped, and a key with an empty value is stored with null.
		String[] urlParts = url.split("\\?");
		String[] params = urlParts[urlParts.length - 1].split("&");
		String urlPartKey = null;
		String urlPartValue = null;
		String urlPartValueTemp = null;
		for (String param : params) {
			if (param.contains("=")) {
				final String[] keyValue = param.split("=");
				urlPartKey = keyValue[0];
				urlPartValue = null;
				urlPartValueTemp = null;
				if (keyValue.length > 1) {
					urlPartValueTemp = keyValue[1];
				}
				if (isNotEmpty(urlPartKey) && isNotEmpty(urlPartValueTemp)) {
					// These two caption parameters are decoded before storing; every other value
					// is kept as it appears in the URL.
					if ("pCaption".equals(urlPartKey) || "mCaption".equals(urlPartKey)) {
						// 标题参数需要额外解码
						urlPartValue = YunzhijiaCommonUtil.decode(urlPartValueTemp);
					} else {
						urlPartValue = urlPartValueTemp;
					}
				}
				paramMap.put(urlPartKey, urlPartValue);
			}
		}
		return paramMap;
	}

	public static String transBlank(Object value) {
		// Null gives ""; anything else gives its toString.
		if (WfUtils.isNullObject(value)) {
			return "";
		}
		return value.toString();
	}

	/**
	 * 判断当前用户首页是否为新版平台
	 * 
	 */
	public static boolean isTileMenuModel() {
		// Reads the tile-menu switch from the customer parameter group; only when it is "true"
		// (any case) does the user's personal portal setting decide, otherwise the result is
		// false.
		CustomParam customParam = new CustomParam();
		customParam.setGroupNumber("kd_svc_customerparam");
		Set<String> keys = new HashSet();
		keys.add("tile_menu_mode_enable");
		customParam.setSearchKeySet(keys);
		Map<String, String> parameterMap = SystemParamServiceHelper.loadCustomParameterFromCache(customParam);
		String tileMenuModeEnable = parameterMap.get("tile_menu_mode_enable");
		if ((isNotEmpty(tileMenuModeEnable)) && ("true".equalsIgnoreCase(tileMenuModeEnable))) {
			return NewPortalServiceHelper.isPersonalSettingNewPortal();
		}
		return false;
	}
}
