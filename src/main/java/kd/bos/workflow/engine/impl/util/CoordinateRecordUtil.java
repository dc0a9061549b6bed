/*
 * Answers workflow visibility and membership questions about coordinate, comment and transfer
 * records, and builds download and preview links for attachments. It queries pending tables
 * (wf_task, wf_participant), history tables (wf_hicomment, wf_hiparticipant, wf_hiattachment,
 * wf_hitaskinst) and the handle log wf_taskhandlelog. Rows whose ownerid is WfConstanst.ADMIN are
 * the automatic coordinate records: many checks filter them out, while isAutoCoordinateRecord and
 * isCanShowAutoCoordinateRecored select them. The isShowCoordinate and isCanShowCoordinateRecored
 * checks chain queries and stop at the first one that decides. Attachment ids go to bd_attachment
 * rows, then to encoded and secured URLs with a CSRF ticket, then to preview URLs; record lists
 * come from TaskService and then have their HTML fields rewritten.
 */
package kd.bos.workflow.engine.impl.util;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.session.SessionManager;
import kd.bos.url.UrlService;
import kd.bos.workflow.bpmn.model.BpmnModel;
import kd.bos.workflow.bpmn.model.ParticipatantModel;
import kd.bos.workflow.bpmn.model.UserTask;
import kd.bos.workflow.component.approvalrecord.ApprovalAttachmentInfo;
import kd.bos.workflow.component.approvalrecord.IApprovalRecordItem;
import kd.bos.workflow.engine.RepositoryService;
import kd.bos.workflow.engine.TaskService;
import kd.bos.workflow.engine.WfConstanst;
import kd.bos.workflow.engine.WfUtils;
import kd.bos.workflow.engine.impl.persistence.entity.history.HistoricTaskInstanceEntity;
import kd.bos.workflow.engine.impl.persistence.entity.task.component.ApprovalRecordItem;
import kd.bos.workflow.service.WorkflowService;
import kd.bos.workflow.service.impl.ServiceFactory;

public class CoordinateRecordUtil {
	
	/*
	 * 预览的附件类型
	 */
	private static final String[] PREVIEW_EXT = {"jpg", "jpeg", "gif", "bmp", "png", "dib", "rle", "emf", "jpe", "pcx", "dcx", "pic", "tga", "tif", "wmf", "jfif", "pdf", "pptx", "ppt", "doc", "docx", "xls", "xlsx", "txt"};

	/**
	 * Image extensions used by isImage; each entry here also appears in PREVIEW_EXT, so an image
	 * type also passes ablePreView.
	 */
	private static final String[] imgtype = {"jpg", "jpeg", "gif", "bmp", "png", "dib", "rle", "emf", "jpe", "jfif", "pcx", "dcx", "pic", "tga", "tif", "wmf"};

	private static Log log = LogFactory.getLog(CoordinateRecordUtil.class);
	
	/**
	 * Entity names passed to the query helpers; wf_task and wf_participant hold pending data, the
	 * others history and handle-log data.
	 */
	private static final String WF_TASK = "wf_task";
	
	private static final String WF_HICOMMENT = "wf_hicomment";
	
	private static final String WF_PARTICIPANT = "wf_participant";

	private static final String WF_HIPARTICIPANT = "wf_hiparticipant";
	
	private static final String WF_TASKHANDLELOG = "wf_taskhandlelog";
	
	/**
	 * Values of the type column that the filters below compare against: comment rows, coordinate
	 * rows and, in the handle log, transfer rows.
	 */
	private static final String COMMENT = "comment";
	
	private static final String TASKID = "taskid";
	
	private static final String COORDINATE = "coordinate";
	
	private static final String USERID = "userid";
	
	private static final String OWNERID = "ownerid";
	
	private static final String PARENTTASKID = "parenttaskid";
	
	/**
	 * A comma-joined select list for load calls, not a single column, so it cannot be used as a
	 * QFilter field.
	 */
	private static final String USERIDTYPE = "userid,type";
	
	private static final String TRANSFER = "transfer";
	
	private static final String TYPE = "type";
	
	/**
	 * 获取申请附件（ApprovalAttachmentInfo），参数是附件id，用英文逗号分隔
	 * @param attachmentIdStr
	 * @return 
	 */
	public static List<ApprovalAttachmentInfo> getApprovalAttachments(String attachmentIdStr) {
		// Null, empty or whitespace input returns a new mutable empty list instead of failing.
		if(StringUtils.isBlank(attachmentIdStr)) {
			return new ArrayList<>();
		}
		// Each piece must be a plain decimal id: "101,102" gives [101, 102] and a trailing comma
		// is dropped by split, but a space or an empty middle piece makes Long.valueOf throw
		// NumberFormatException.
		String[] attachmentIds = attachmentIdStr.split(",");
		List<Long> ids = new ArrayList<>(attachmentIds.length);
		for(String attachmentId:attachmentIds) {
			ids.add(Long.valueOf(attachmentId));
		}
		return getApprovalAttachments(ids);
	}
	
	/*
	 * 获取申请附件（ApprovalAttachmentInfo），参数是附件id的集合
	 */
	public static List<ApprovalAttachmentInfo> getApprovalAttachments(List<Long> ids) {
		
		// Null or empty ids return an empty list without running a query.
		if(ids == null || ids.isEmpty()){
			return new ArrayList<>();
		}
		
        QFilter qFilter = new QFilter("id", "in", ids);
		// The result follows the loaded rows, so an id without a bd_attachment row produces no
		// entry.
		DynamicObject[] attachmentObjects = BusinessDataServiceHelper.load("bd_attachment",
				"name,size,url,type", new QFilter[] { qFilter });
		if(attachmentObjects.length == 0){
			return new ArrayList<>();
		}
		
		// The CSRF token is read once for the whole batch and appended to each download link
		// below.
		String csrfToken = SessionManager.getCSRFTokenValue(RequestContext.get().getGlobalSessionId());

		List<ApprovalAttachmentInfo> attachements = new ArrayList<>(attachmentObjects.length);
		for(DynamicObject attachmentObject:attachmentObjects){
			ApprovalAttachmentInfo approvalAttachmentInfo = new ApprovalAttachmentInfo();
			
			ILocaleString name = attachmentObject.getLocaleString("name");
			String localeName = name.getLocaleValue();
			// 当前语言无名称时取第一个非空的多语言名称
			if(WfUtils.isEmpty(localeName)) {
				// The fallback takes the first non-empty value in the locale map's iteration
				// order; if every value is empty the name stays as getLocaleValue returned it.
				for(Map.Entry<String, String> entry : name.entrySet()) {
					if(WfUtils.isNotEmpty(entry.getValue())) {
						localeName = entry.getValue();
						break;
					}
				}
			}
			approvalAttachmentInfo.setFileName(localeName);
			
			approvalAttachmentInfo.setFileSize(attachmentObject.getInt("size"));
			String url = attachmentObject.getString("url");
			try {
				// The "?v=1" suffix is removed before UTF-8 encoding so the stored path can be
				// embedded in the full attachment URL; if encoding throws, an error is logged and
				// the unencoded url continues down this path.
				url = URLEncoder.encode(removeUrlVersion(url), StandardCharsets.UTF_8.name());
			}catch(Exception e) {
				log.error(String.format("附件地址解析出错：%s", url));
			}
			
			String downloadUrl = "";
			String client = RequestContext.get().getClient();
			// Only a client value of "web" (any case) takes encryptURL; any other value, null
			// included, goes through getSecureUrl with an empty second argument.
			if("web".equalsIgnoreCase(client)){
				downloadUrl = SecureGuestUrlUtil.encryptURL(kd.bos.url.UrlService.getAttachmentFullUrl(url));
			}else{
				downloadUrl = SecureGuestUrlUtil.getSecureUrl(kd.bos.url.UrlService.getAttachmentFullUrl(url),"");
			}
			// The ticket is joined with "&" as one more query parameter, and is skipped when
			// either the link or the token is empty.
			if(WfUtils.isNotEmpty(downloadUrl) && WfUtils.isNotEmpty(csrfToken)) {
				downloadUrl = downloadUrl + "&kd_cs_ticket=" + csrfToken ;
			}
			approvalAttachmentInfo.setDownloadUrl(downloadUrl);
			// The preview link is derived from the finished download link, so it carries the same
			// ticket; it is null when previews are switched off or the type is not previewable.
			Object previewUrl = getPreviewUrl(downloadUrl, attachmentObject.getString("type"));
			approvalAttachmentInfo.setPreviewUrl((String) previewUrl);
			approvalAttachmentInfo.setId(attachmentObject.getString("id"));
			attachements.add(approvalAttachmentInfo);
		}
		return attachements;
	}
	
	/*
	 * 切除升级的版本号，例如?v=1
	 */
	public static String removeUrlVersion(String versionUrl){
		// String.replace removes every occurrence of the literal "?v=1"; other suffixes such as
		// "?v=2" stay, and a null argument throws NullPointerException.
		return versionUrl.replace("?v=1", "");
	}
	
	/**
	 * 判断是否为当前节点的加签记录
	 */
	public static Boolean isCurrentNode(Long taskId){
		
		// A task still present in wf_task is the current node itself.
		boolean exists = QueryServiceHelper.exists(WF_TASK, taskId);
		if(exists){
			return Boolean.TRUE;
		}
		QFilter q1 = new QFilter(TYPE,"=",COMMENT);
		QFilter q2 = new QFilter(TASKID,"=",taskId);
		// Only the first comment row's groupid is read; a task that is no longer pending and has
		// no comment row, such as a withdrawn one, counts as groupid 0.
		DynamicObject[] hicomments = BusinessDataServiceHelper.load(WF_HICOMMENT, "id,groupid", new QFilter[]{q2,q1});
		long groupId = hicomments.length == 0 ? 0L : hicomments[0].getLong("groupid");
		if(groupId == 0){
			return Boolean.FALSE;
		}
		// Otherwise the record belongs to the current node when the group id on its first comment
		// row is itself still a pending task.
		exists = QueryServiceHelper.exists(WF_TASK, groupId);
		return exists;
		
	}
	
	/**
	 * 判断是否存在加签记录
	 */
	public static boolean getIsContainCoordinateRecored(List<Long> taskIds) {
		
		// Pending coordinate rows of the current request user over several tasks; unlike
		// isContainCoordinateRecord it reads wf_participant and also counts rows owned by
		// WfConstanst.ADMIN.
		QFilter q1 = new QFilter(TYPE,"=",COORDINATE);
		QFilter q2 = new QFilter(TASKID,"in",taskIds);
		QFilter q3 = new QFilter(USERID,"=",Long.valueOf(RequestContext.get().getUserId()));
		return QueryServiceHelper.exists(WF_PARTICIPANT, new QFilter[] { q1, q2, q3 });
		
	}
	
	/**
	 * 获取是否需要展示加签、转签或审批记录
	 */
	public static Boolean isCoordinateRecored(Long taskId) {
		
		// History comments are queried only when no pending coordinate row outside
		// WfConstanst.ADMIN ownership exists for the task.
		QFilter q1 = new QFilter(TYPE,"=",COORDINATE);
		QFilter q2 = new QFilter(TASKID,"=",taskId);
		QFilter q5 = new QFilter(OWNERID,"!=",WfConstanst.ADMIN);
		Boolean isCoordinate = QueryServiceHelper.exists(WF_PARTICIPANT, new QFilter[] { q2,q5, q1 });
		if(isCoordinate) {
			return isCoordinate;
		}
		
		QFilter q3 = new QFilter(TYPE,"=",COORDINATE);
		QFilter q4 = new QFilter(TASKID,"=",taskId);
		QFilter q6 = new QFilter(OWNERID,"!=",WfConstanst.ADMIN);
		isCoordinate = QueryServiceHelper.exists(WF_HICOMMENT, new QFilter[] { q4,q3,q6});
		return isCoordinate;
	}
	
	/**
	 * 判断用户是否存在被邀请加签
	 * @param taskId
	 * @param userId
	 * @return
	 */
	public static boolean isCoordinateRecord(Long taskId, Long userId) {
		
		// The same four filters serve both tables; this method and isAutoCoordinateRecord differ
		// only in ownerid being != or = WfConstanst.ADMIN, which splits a user's coordinate rows
		// into invited and automatic ones.
		QFilter filter1 = new QFilter(TASKID,"=",taskId);
		QFilter filter2 = new QFilter(TYPE,"=",COORDINATE);
		QFilter filter3 = new QFilter(USERID,"=",userId);
		QFilter filter4 = new QFilter(OWNERID,"!=",WfConstanst.ADMIN);
		
		boolean exists = QueryServiceHelper.exists(WF_PARTICIPANT, new QFilter[] { filter1, filter2, filter3, filter4 });
		if(exists){
			return true;
		}
		return QueryServiceHelper.exists(WF_HICOMMENT, new QFilter[] { filter1, filter2, filter3, filter4 });
		
	}
	
	/**
	 * 判断用户是否存在被自动加签
	 * @param taskId
	 * @param userId
	 * @return
	 */
	public static boolean isAutoCoordinateRecord(Long taskId, Long userId) {
		
		QFilter filter1 = new QFilter(TASKID,"=",taskId);
		QFilter filter2 = new QFilter(TYPE,"=",COORDINATE);
		QFilter filter3 = new QFilter(USERID,"=",userId);
		QFilter filter4 = new QFilter(OWNERID,"=",WfConstanst.ADMIN);
		
		// Pending rows are checked first; history is queried only if none matches.
		boolean exists = QueryServiceHelper.exists(WF_PARTICIPANT, new QFilter[] { filter1, filter2, filter3, filter4 });
		if(exists){
			return true;
		}
		return QueryServiceHelper.exists(WF_HICOMMENT, new QFilter[] { filter1, filter2, filter3, filter4 });
		
	}
	
	
	/**
	 * The switch is the JVM system property fileserver.attachment.preview, read and logged on each
	 * call; only the exact string "true" enables it. Example: type "PDF" with the property "true"
	 * turns ".../download.do?id=1" into ".../preview.do?id=1"; with the property unset the result
	 * is null. The value is a String or null although the declared type is Object.
	 */
	public static Object getPreviewUrl(String downloadUrl, String type) {
        String previewUrl = null;
		String isPreVuewProp = System.getProperty("fileserver.attachment.preview");
		log.info("fileserver.attachment.preview:" + isPreVuewProp);
        Boolean isPreVuew = Boolean.FALSE;
		if ("true".equals(isPreVuewProp)) {
			isPreVuew = Boolean.TRUE;
		}
		if(ablePreView(type) && isPreVuew){
		   previewUrl = downloadUrl.replace("download.do", "preview.do");
		}
        return previewUrl;
	}
	
	/**
	 * 判断这种附件是否可以预览
	 * 
	 * @param type
	 * @return
	 */
	public static Boolean ablePreView(String type) {
		// Linear case-insensitive scan; a null type matches nothing and returns false because
		// equalsIgnoreCase(null) is false.
		for (int i = 0; i < PREVIEW_EXT.length; i++) {
			if (PREVIEW_EXT[i].equalsIgnoreCase(type)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 判断这种附件是否是图片
	 * 
	 * @param type
	 * @return
	 */
	public static Boolean isImage(String type) {
		// Same case-insensitive scan over imgtype; null returns false.
		for (int i = 0; i < imgtype.length; i++) {
			if (imgtype[i].equalsIgnoreCase(type)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 判断是否存在加签、转签、审批记录
	 */
	public static boolean isContainCoordinateRecord(List<Long> taskIds) {
		
		// Reads the history participant table for the current request user, leaving out rows owned
		// by WfConstanst.ADMIN.
		QFilter q1 = new QFilter(TYPE,"=",COORDINATE);
		QFilter q2 = new QFilter(TASKID,"in",taskIds);
		QFilter q3 = new QFilter(USERID,"=",Long.valueOf(RequestContext.get().getUserId()));
		QFilter q4 = new QFilter(OWNERID,"!=",WfConstanst.ADMIN);
		return QueryServiceHelper.exists(WF_HIPARTICIPANT, new QFilter[] { q1, q2, q3, q4 });
		
	}
	
	/**
	 * 判断是否存在未完成的被退回的加签记录
	 */
	public static boolean getIsExistUndoCoordinateRecord(String taskId) {
		
		QFilter q1 = new QFilter(TYPE,"=",COORDINATE);
		// taskId must parse as a long; the query checks only that a coordinate row not owned by
		// WfConstanst.ADMIN is still in wf_participant for that task.
		QFilter q2 = new QFilter(TASKID,"=",Long.valueOf(taskId));
		QFilter q3 = new QFilter(OWNERID,"!=",WfConstanst.ADMIN);
		return QueryServiceHelper.exists(WF_PARTICIPANT, new QFilter[] { q1, q2, q3 });
		
	}
	
	/**
	 * 判断是否存在未完成的被退回的加签记录
	 */
	public static boolean getIsExistUndoCoordinateRecord(List<Long> taskIds) {
		
		QFilter q1 = new QFilter(TYPE,"=",COORDINATE);
		// List form of the same check, true when any of the given tasks has such a row.
		QFilter q2 = new QFilter(TASKID,"in",taskIds);
		QFilter q3 = new QFilter(OWNERID,"!=",WfConstanst.ADMIN);
		return QueryServiceHelper.exists(WF_PARTICIPANT, new QFilter[] { q1, q2, q3 });
		
	}
	
	/**
	 * 判断是否存在加签、转签记录
	 */
	public static boolean coordinateRecoredIsExist(Long taskId) {
		
		QFilter q1 = new QFilter(TYPE,"=",COORDINATE);
		QFilter q2 = new QFilter(TASKID,"=",taskId);
		// Current request user on the pending table with no owner filter, so automatic coordinate
		// rows count here.
		QFilter q3 = new QFilter(USERID,"=",Long.valueOf(RequestContext.get().getUserId()));
		return QueryServiceHelper.exists(WF_PARTICIPANT, new QFilter[] { q1, q2, q3 });
		
	}
	
	/**
	 * 根据业务任务 id 获取所有参与人
	 */
	public static Map<Long,String> getParticipantsByTaskId(Long taskId){
		//获取节点或者子流程中参与人信息
		Map<Long,String> userInfos = new HashMap<Long,String>();
		List<Long> taskIds = null;
		// The task must exist in wf_task, since the loaded object is used without a null check;
		// its category decides whether sibling tasks are gathered.
		DynamicObject taskObject = BusinessDataServiceHelper.loadSingle(taskId, WF_TASK,"parenttaskid, category");
		Long parentTaskId = taskObject.getLong("parenttaskid");
		String category = taskObject.getString("category");
        //子流程有任务协同功能，所以获取子流程中的所有节点id
		if(BpmnModelUtil.instanceofYunzhijiaTask(category)){
			if(parentTaskId == 0L){
				parentTaskId = taskId;
			}
			QFilter q = new QFilter(PARENTTASKID,"=",parentTaskId);
			DynamicObject[] tasks = BusinessDataServiceHelper.load(WF_TASK, "id", new QFilter[]{q});
			taskIds = new ArrayList<>(tasks.length+1);
			for(DynamicObject task:tasks){
				taskIds.add(task.getLong("id"));
			}
			taskIds.add(parentTaskId);
		}else{
			taskIds = new ArrayList<>(1);
			taskIds.add(taskId);
		}
		
		//获取待办中参与人
		QFilter q = new QFilter(TASKID,"in",taskIds);
		// Each pending participant row maps its userid to its type; a user with several rows keeps
		// the type of the last row loaded.
		DynamicObject[] dynamicObjects = BusinessDataServiceHelper.load(WF_PARTICIPANT, USERIDTYPE, new QFilter[]{q});
		if(dynamicObjects.length > 0){
			for(DynamicObject dynamicObject:dynamicObjects){
				userInfos.put(dynamicObject.getLong("userid"), dynamicObject.getString("type"));
			}
		}
		//获取已办参与人
		QFilter qFilter = new QFilter(TYPE, "=", COMMENT);
		// History comment users are written afterwards with type "participant", overwriting any
		// pending type for the same user.
		dynamicObjects = BusinessDataServiceHelper.load(WF_HICOMMENT, "userid,type", new QFilter[]{q,qFilter});
		if(dynamicObjects.length > 0){
			for(DynamicObject dynamicObject:dynamicObjects){
				userInfos.put(dynamicObject.getLong("userid"), "participant");
			}
		}
		
		return userInfos;
		
	}
	
	/**
	 * 根据父任务 id 获取所有参与人
	 */
	public static List<Long> getParticipantsByParentTaskId(Long taskId){
		List<Long> userIds = new ArrayList<Long>();
		QFilter q = new QFilter(PARENTTASKID,"=",taskId);
		QFilter q1 = new QFilter("id", "=", taskId);
		// Matches the given task and its direct children by parenttaskid; no category check is
		// made here, unlike getParticipantsByTaskId.
		DynamicObject[] tasks = BusinessDataServiceHelper.load(WF_TASK, "id", new QFilter[]{q.or(q1)});
		List<Long> taskIds = new ArrayList<>(tasks.length);
		for(DynamicObject task:tasks){
			taskIds.add(task.getLong("id"));
		}
		//获取待办中参与人
		QFilter q2 = new QFilter(TASKID,"in",taskIds);
		QFilter q3 = new QFilter(TYPE,"=","participant");
		// Only rows of type "participant" are read from the pending table, whereas
		// getParticipantsByTaskId keeps every type.
		DynamicObject[] dynamicObjects = BusinessDataServiceHelper.load(WF_PARTICIPANT, USERIDTYPE, new QFilter[]{q2,q3});
		if(dynamicObjects.length > 0){
			for(DynamicObject dynamicObject:dynamicObjects){
			        long userId = dynamicObject.getLong("userid");
			        // The contains check drops repeats and keeps first-seen order, so a user found
			        // in both pending and history rows appears once.
			        if(!userIds.contains(userId)){
			            userIds.add(userId);
			        }
			}
		}
		//获取已办参与人
		QFilter qFilter = new QFilter(TYPE, "=", COMMENT);
		dynamicObjects = BusinessDataServiceHelper.load(WF_HICOMMENT, "userid,type", new QFilter[]{q2,qFilter});
		if(dynamicObjects.length > 0){
		    for(DynamicObject dynamicObject:dynamicObjects){
		            long userId = dynamicObject.getLong("userid");
		            if(!userIds.contains(userId)){
		                userIds.add(userId);
		            }
		    }
		}

		return userIds;
		
	}
	
	/**
	 * 通过已办意见表获取意见信息
	 */
	public static String getCoordinateMsg(String taskId, String userId, String type){
		
		QFilter q1 = new QFilter(TASKID, "=", Long.valueOf(taskId));
		QFilter q2 = new QFilter(USERID, "=", Long.valueOf(userId));
		QFilter q3 = new QFilter(TYPE, "=", type);
		// When several rows match, only the first loaded row's message in the current language is
		// returned; null when none matches.
		DynamicObject[] dynamicObjects = BusinessDataServiceHelper.load(WF_HICOMMENT, "message", new QFilter[]{q1,q3,q2});
		if(dynamicObjects != null && dynamicObjects.length > 0){
			return dynamicObjects[0].getLocaleString("message").getLocaleValue();
		}
		return null;
		
	}
	
	/**
	 * 通过已办附件表获取附件id集合
	 */
	public static Object[] getCoordinateAttachments(String taskId, String userId){
		
		QFilter q1 = new QFilter(TASKID, "=", Long.valueOf(taskId));
		QFilter q2 = new QFilter(USERID, "=", Long.valueOf(userId));
		// urlid values are returned as loaded, without conversion; no rows gives an empty array.
		DynamicObject[] dynamicObjects = BusinessDataServiceHelper.load("wf_hiattachment", "urlid", new QFilter[]{q1,q2});
		if(dynamicObjects != null && dynamicObjects.length > 0){
			 Object[] attIds = new Object[dynamicObjects.length];
		     for(int j = 0; j < dynamicObjects.length; j++){
		          attIds[j] = dynamicObjects[j].get("urlid");
		     }
			return attIds;
		}
		return new Object[0];
		
	}
	
	/**
	 * 获取加签附件动态对象
	 */
	public static DynamicObject[] getCoordinateAttachmentDynamicObjects(String taskId, String userId){
		
		QFilter q1 = new QFilter(TASKID, "=", Long.valueOf(taskId));
		QFilter q2 = new QFilter(USERID, "=", Long.valueOf(userId));
		return BusinessDataServiceHelper.load("wf_hiattachment", "urlid,name", new QFilter[]{q1,q2});
		
	}
	
	/**
	 * 判断是否是加签的记录
	 */
	public static Boolean isCoordinateRecord(Long taskId, String userId){
		
		Boolean isCoordinate = Boolean.FALSE;
		QFilter q1 = new QFilter(TASKID,"=",taskId);
		QFilter q2 = new QFilter(USERID, "=", Long.valueOf(userId));
		// Rows of any type are loaded for the task and user, and only the first row's type
		// decides: coordinate gives true, anything else false even if a later row is a coordinate
		// row.
		DynamicObject[] dynamicObjects = BusinessDataServiceHelper.load(WF_HICOMMENT, "type", new QFilter[]{q1,q2});
		if(dynamicObjects != null && dynamicObjects.length > 0){
			if(COORDINATE.equals(dynamicObjects[0].getString(TYPE))){
				isCoordinate = Boolean.TRUE;
			}
		}
		return isCoordinate;
		
	}
	
	/**
	 * Checks in order: a non-automatic coordinate record must exist for the task, then the user is
	 * a workflow administrator, then the user has their own participant, comment or transfer rows,
	 * then a coordinate row with ispublic false exists; each query runs only when the previous
	 * step did not decide.
	 */
	public static boolean isShowCoordinate(Long taskId, Long userId){
		
		boolean coordinateRecored = isCoordinateRecored(taskId);
		if(!coordinateRecored){
			return false;
		}
		
		boolean isWfAdmin = isWfAdmin(userId);
		if(isWfAdmin) { return true; }
		
		boolean isParticipantOrCoordinateOrTranfer = isParticipantOrCoordinateOrTranfer(taskId, userId);
		if(isParticipantOrCoordinateOrTranfer) {return true;}
		
		return isExistPublicCoordianteRecord(taskId);
	}
	
	
	/**
	 * 批量判断是否满足，展示加签记录或审批记录
	 * @param taskIdList 待权限校验的任务id，值为null 或者空 仅是为了统一逻辑，实际不能为空
	 * @param userId  当前登录的用户id
	 * @return Map<Long, Boolean> key为任务id，value为是否满足，true: 满足，false：不满足
	 */
	public static Map<Long, Boolean> isShowCoordinate(List<Long> taskIdList, Long userId){
		
		// Returns the immutable Collections.emptyMap(), so callers must not put into it; a userId
		// of 0 counts as no user.
		if (taskIdList == null || taskIdList.isEmpty() || userId == null || userId == 0L) {
			return Collections.emptyMap();
		}
		
		Map<Long, Boolean> resMap = new HashMap<>(taskIdList.size());
		
		// 未操作时候，均不满足条件
		for (Long taskId : taskIdList) {
			// Each requested task starts as false so the map has a key for every distinct id even
			// when nothing matches; duplicate ids collapse to one key.
			resMap.put(taskId, false);
		}
		
		// 过滤条件
		QFilter taskIdFilter = new QFilter(TASKID, "in", taskIdList);
		QFilter coordinateTypeFilter = new QFilter(TYPE, "=", COORDINATE);
		QFilter commentTypeFilter = new QFilter(TYPE, "=", COMMENT);
		// ownerid WfConstanst.ADMIN marks the automatically added coordinate records that
		// isAutoCoordinateRecord selects. They are left out of every check in this method.
		QFilter ownerFilter = new QFilter(OWNERID, "!=", WfConstanst.ADMIN);
		
		// 加签记录
		DynamicObjectCollection participantList = QueryServiceHelper.query(WF_PARTICIPANT, "id,ispublic,taskid,userid,ownerid", new QFilter[] { taskIdFilter, coordinateTypeFilter,ownerFilter });
		if(participantList == null) {
			participantList = new DynamicObjectCollection();
		}
		
		// 构造映射关系，待办加签
		Map<Long, List<DynamicObject>> taskIdParticipantIdMap = new HashMap<>(participantList.size());
		
		// 存在公开加签人的任务id集合
		Set<Long> publicParticipantIdSet = new HashSet<>(participantList.size());
		
		for (DynamicObject participant : participantList) {
			
			boolean publicFlag = participant.getBoolean("ispublic");
			
			final Long taskId = participant.getLong("taskid");
			
			// A task enters this set when one of its pending coordinate rows has ispublic false,
			// the same test isExistPublicCoordianteRecord applies.
			if (!publicFlag) {
				publicParticipantIdSet.add(taskId);
			}
			
			taskIdParticipantIdMap.computeIfAbsent(taskId, k -> new ArrayList<>()).add(participant);
			
		}
		
		// Comment rows are loaded with coordinate rows because the user's own comment rows grant
		// visibility, but only coordinate rows count toward existence and the ispublic test.
		DynamicObjectCollection hiCommentList = QueryServiceHelper.query(WF_HICOMMENT, "id,taskid,ispublic,type,userid,ownerid", new QFilter[] { taskIdFilter, coordinateTypeFilter.or(commentTypeFilter),ownerFilter});
		
		if(hiCommentList == null) {
			hiCommentList = new DynamicObjectCollection();
		}
		
		// 构造已办信息映射
		Map<Long, List<Long>> hiCommentIdParticipantIdMap = new HashMap<>(hiCommentList.size());
		Map<Long, List<Long>> coordinateHiCommentIdParticipantIdMap = new HashMap<>(hiCommentList.size());
		
		Set<Long> publicCommentIdSet = new HashSet<>(hiCommentList.size());
		
		for (DynamicObject hiComment : hiCommentList) {
			
			final Long taskId = hiComment.getLong("taskid");
			final Long id = hiComment.getLong("id");
			
			boolean publicFlag = hiComment.getBoolean("ispublic");
			if (!publicFlag && COORDINATE.equals(hiComment.getString(TYPE))) {
				publicCommentIdSet.add(taskId);
			}
			
			if (userId.equals(hiComment.getLong(USERID)) || userId.equals(hiComment.getLong(OWNERID))) {
				// Only whether a task has an entry here is read later; the stored ids are not
				// used.
				hiCommentIdParticipantIdMap.computeIfAbsent(taskId, k -> new ArrayList<>()).add(id);
			}
			
			if(COORDINATE.equals(hiComment.getString(TYPE))) {
				coordinateHiCommentIdParticipantIdMap.computeIfAbsent(taskId, k -> new ArrayList<>()).add(id);
			}
		}
		
		// 转签映射
		final QFilter transferFilter = new QFilter("type", "=", TRANSFER);
		final QFilter userIsOwnerFilter = new QFilter("ownerid", "=", userId);
		// Handle-log transfer rows with the user as owner mark tasks the user transferred.
		DynamicObjectCollection taskHandleLogList = QueryServiceHelper.query(WF_TASKHANDLELOG, "id,taskid",new QFilter[] { taskIdFilter,userIsOwnerFilter, transferFilter });
		if(taskHandleLogList == null) {
			taskHandleLogList = new DynamicObjectCollection();
		}
				
		Set<Long> taskHandleLogTaskIdSet = new HashSet<>(taskHandleLogList.size());		
		for (DynamicObject taskHandleLog : taskHandleLogList) {
			taskHandleLogTaskIdSet.add(taskHandleLog.getLong("taskid"));
		}
		
		// The administrator lookup runs once for the whole batch.
		boolean isAdmin = isWfAdmin(userId);
		
		for (Long taskId : taskIdList) {
			
			// Example: taskIdList [10, 11], user 7, one pending coordinate row on 10 with ownerid
			// 7 and ispublic true, nothing for 11: task 11 stays false here, task 10 passes this
			// test and becomes true at the pending-row match below.
			if (taskIdParticipantIdMap.get(taskId) == null && coordinateHiCommentIdParticipantIdMap.get(taskId) == null) { 
				resMap.put(taskId, false); 
				continue;
			}
			
			
			if (isAdmin) {
				resMap.put(taskId, true);
				continue;
			}
			
			
			boolean exist = false;
			List<DynamicObject> taskParticipants = taskIdParticipantIdMap.getOrDefault(taskId, Collections.emptyList());
			for(DynamicObject participant:taskParticipants) {
				// Pending coordinate rows match when the user is either the invited user or the
				// owner who created the row.
				if(userId.equals(participant.getLong(USERID))|| userId.equals(participant.getLong(OWNERID))) {
					exist = true;
					break;
				}
			}
			if (exist) {
				resMap.put(taskId, true);
				continue;
			}
			
			
			if (hiCommentIdParticipantIdMap.get(taskId) != null) {
				resMap.put(taskId, true);
				continue;
			}
			
			
			// Transfer and ispublic-false checks come last, after the user's own rows.
			if (taskHandleLogTaskIdSet.contains(taskId)) {
				resMap.put(taskId, true);
				continue;
			}
			
			if (publicParticipantIdSet.contains(taskId) || publicCommentIdSet.contains(taskId) ) {
				resMap.put(taskId, true);
				continue;
			}
			
		}
		
		return resMap;
		
	}
	
	/**
	 * 是否是参与人或加签人或转签人
	 * @param taskId
	 * @param userId
	 * @return
	 */
	private static boolean isParticipantOrCoordinateOrTranfer(Long taskId, Long userId) {
		
		boolean exists = false;
		
		QFilter q1 = new QFilter(TASKID,"=",taskId);
		QFilter q4 = new QFilter(TYPE,"=",COORDINATE);
		QFilter q5 = new QFilter(OWNERID,"!=",WfConstanst.ADMIN);
		// Pending coordinate rows are matched in memory against userid or ownerid; the same pair
		// is tested in the query for history rows below.
		DynamicObjectCollection coordinateParticipants = QueryServiceHelper.query(WF_PARTICIPANT,"userid,ownerid",new QFilter[] { q1, q5,q4});
		for(DynamicObject coordinateParticipant:coordinateParticipants) {
			if(userId.equals(coordinateParticipant.getLong(USERID)) || userId.equals(coordinateParticipant.getLong(OWNERID))) {
				exists = true;
				break;
			}
		}
		if(exists) {
			return true;
		}
		
		QFilter q2 = new QFilter(TYPE,"=",COMMENT);
		// q6 ORs userid and ownerid, and q2.or(q4) accepts comment and coordinate rows, so history
		// rows the user wrote or created both count.
		QFilter q6 = new QFilter(USERID,"=",userId).or(new QFilter(OWNERID,"=",userId));
		
		exists = QueryServiceHelper.exists(WF_HICOMMENT, new QFilter[] { q1, q2.or(q4),q5,q6});
		if(exists) {
			return true;
		}
		
		// Last step: the task counts if the user transferred it, as recorded in the handle log
		// with the user as owner.
		q2 = new QFilter(TYPE,"=",TRANSFER);
		QFilter q8 = new QFilter(OWNERID,"=",userId);
		return QueryServiceHelper.exists(WF_TASKHANDLELOG, new QFilter[] { q1, q8, q2 });

	}
	
	/**
	 * 判断是否为流程管理员
	 * @param userId 
	 * @return
	 */
	private static boolean isWfAdmin(Long userId) {
		
		// status is compared with the character '1'; administrators are loaded from cache and
		// scanned one by one against userid_id.
		QFilter q2 = new QFilter("status", "=", '1');
		Map<Object, DynamicObject> admins = BusinessDataServiceHelper.loadFromCache("wf_administrator", USERID, new QFilter[] { q2 });
		if (admins != null && !admins.isEmpty()) {
			DynamicObject admin = null;
			for (Iterator<DynamicObject> it = admins.values().iterator(); it.hasNext();) {
				admin = it.next();
				if (userId.equals(admin.getLong("userid_id"))) {
					 return true;
				}
			}
		}
		return false;
		
	}
	
	/**
	 * 判断是否存在公开的协同记录
	 * @param taskId
	 * @return
	 */
	private static boolean isExistPublicCoordianteRecord(Long taskId) {
		
		QFilter q1 = new QFilter("taskid","=",taskId);
		QFilter q2 = new QFilter("ispublic","=",Boolean.FALSE);
		QFilter q3 = new QFilter("type","=",COORDINATE);
		boolean isExist = QueryServiceHelper.exists(WF_HICOMMENT, new QFilter[] { q1, q3, q2 });
		if(isExist) {
			return isExist;
		}
		QFilter q4 = new QFilter("ownerid","!=",WfConstanst.ADMIN);
		return QueryServiceHelper.exists(WF_PARTICIPANT, new QFilter[] { q1, q4, q3, q2 });
		
	}

	/**
	 * 判断用户是否是参与人
	 * @param taskId 待办任务id
	 * @param userId 用户id
	 * @param type  执行人类型
	 * @return
	 */
	public static boolean isParticipant(Long taskId, String userId, String type) {
		
		QFilter q1 = new QFilter(TYPE,"=",type);
		QFilter q2 = new QFilter(TASKID,"=",taskId);
		QFilter q3 = new QFilter(USERID,"=",Long.valueOf(userId));
		return QueryServiceHelper.exists(WF_PARTICIPANT, new QFilter[] { q2, q3 , q1});
		 
	}
	
	/**
	 * 判断用户是否是已办中的参与人
	 * @param taskId 已办任务id
	 * @param userId 用户id
	 * @param type  执行人类型
	 * @return
	 */
	public static boolean isHiparticipant(Long taskId, String userId, String type) {
		
		QFilter q1 = new QFilter(TYPE,"=",type);
		QFilter q2 = new QFilter(TASKID,"=",taskId);
		QFilter q3 = new QFilter(USERID,"=",Long.valueOf(userId));
		return QueryServiceHelper.exists(WF_HIPARTICIPANT, new QFilter[] { q2, q3 , q1});
		
	}
	
	/**
	 * 判断审批记录和加签记录是否可见
	 * @param taskId
	 * @param userId
	 * @param ispublic 是否公开
	 * @return true 代表可见，false 不可见
	 */
	public static boolean isCanShowCoordinateRecored(Long taskId, Long userId, Boolean ispublic) {
		// delegateId 0L goes into the delegateid filter, so only pending participant rows with
		// delegateid 0 match.
		return isCanShowCoordinateRecored(taskId, userId, ispublic, 0L);
	}
	
	/**
	 * 审批记录或加签记录是否对多人可见
	 * @param taskId
	 * @param userId
	 * @param ispublic
	 * @param delegateId
	 * @return
	 */
	public static boolean isCanShowCoordinateRecored(Long taskId, Long userId, Boolean ispublic, Long delegateId) {
		
		// The viewer is the current request user; userId is the user of the record being shown.
		Long currentUserId = Long.valueOf(RequestContext.get().getUserId());
		
		// A record is hidden only when ispublic is true, the viewer is not a workflow
		// administrator and the viewer is not the record's user; ispublic must be non-null because
		// it is unboxed. Example: ispublic true, record user 5, non-admin viewer 7 gives
		// isParticipantOrTranfer(taskId, 7, delegateId).
		if(ispublic && !isWfAdmin(currentUserId) && userId.longValue() != currentUserId.longValue()){
			
			return isParticipantOrTranfer(taskId, currentUserId, delegateId);
			
		}
		
		return true;
		
	}
	
	/*
	 * 判断是否是参与人
	 */
	private static boolean isParticipantOrTranfer(Long taskId, Long userId, Long delegateId) {
		
		QFilter q1 = new QFilter(TASKID,"=",taskId);
		QFilter q2 = new QFilter(TYPE,"=","participant");
		QFilter q5 = new QFilter(OWNERID,"!=",WfConstanst.ADMIN);
		QFilter q6 = new QFilter(USERID,"=",userId);
		QFilter q7 = new QFilter("delegateid","=",delegateId);
		// Pending participant rows must match delegateid exactly; the comment and transfer checks
		// below ignore delegateid.
		boolean exists = QueryServiceHelper.exists(WF_PARTICIPANT, new QFilter[] { q1, q5, q6, q2 , q7});
		if(exists){
			return true;
		}
		
		q2 = new QFilter(TYPE,"=","comment");
		exists = QueryServiceHelper.exists(WF_HICOMMENT, new QFilter[] { q1, q2, q5, q6 });
		if(exists){
			return true;
		}
		
		q2 = new QFilter(TYPE,"=",TRANSFER);
		QFilter q8 = new QFilter(OWNERID,"=",userId);
		return QueryServiceHelper.exists(WF_TASKHANDLELOG, new QFilter[] { q1, q8, q2 });
		
	}
	
	/**
	 * 判断是否可以展示流程管理员加签记录
	 * @param groupId 流程实例id
	 * @return
	 */
	public static boolean isCanShowAutoCoordinateRecored(String groupId) {

		// 判断是否存在待办加签记录
		QFilter q1 = new QFilter(TYPE,"=",COORDINATE);
		// groupId must parse as a long; three checks run in turn: automatic coordinate rows
		// pending on the task, then on its child tasks by parenttaskid, then in history by
		// groupid, stopping at the first hit.
		QFilter q2 = new QFilter(OWNERID,"=",WfConstanst.ADMIN);
		QFilter q3 = new QFilter(TASKID,"=",Long.valueOf(groupId));
		boolean isCanShowAutoCoordinate =  QueryServiceHelper.exists(WF_PARTICIPANT, new QFilter[] { q3, q2, q1 });
		if(!isCanShowAutoCoordinate){
			// 判断是否有加签记录在子流程中
			QFilter q4 = new QFilter(PARENTTASKID,"=",Long.valueOf(groupId));
			isCanShowAutoCoordinate = QueryServiceHelper.exists(WF_PARTICIPANT, new QFilter[] { q4, q2, q1 }); 
		}
		
		if(!isCanShowAutoCoordinate){
			// 已办中是否存在加签记录
			QFilter q5 = new QFilter("groupid","=",groupId);
			isCanShowAutoCoordinate = QueryServiceHelper.exists(WF_HICOMMENT, new QFilter[] { q2, q1,q5 });
		}
		
		return isCanShowAutoCoordinate;
		
	}
	
	/**
	 * 判断用户是否转出过
	 * @param historicTaskId
	 * @param userId
	 * @return
	 */
	public static Boolean isTransfered(Long historicTaskId, String userId) {

		// userId must parse as a long; a transfer shows up as a handle-log row with the user as
		// owner.
		QFilter q1 = new QFilter(OWNERID,"=",Long.valueOf(userId));
		QFilter q2 = new QFilter(TASKID,"=",historicTaskId);
		QFilter q3 = new QFilter(TYPE,"=",TRANSFER);
		return QueryServiceHelper.exists(WF_TASKHANDLELOG, new QFilter[] { q2, q1, q3 });

	}
	
	/**
	 * 判断是否已经加签过
	 * @param taskId
	 * @param userId
	 * @param type 
	 * @return
	 */
	public static Boolean hasComment(Long taskId, String userId, String type){

		QFilter q1 = new QFilter(USERID,"=",Long.valueOf(userId));
		QFilter q2 = new QFilter(TASKID,"=",taskId);
		// type comes from the caller, so this can test for any kind of history row, not just
		// coordinate rows.
		QFilter q3 = new QFilter(TYPE,"=",type);
		return QueryServiceHelper.exists(WF_HICOMMENT, new QFilter[] { q2,q3,q1 });

	}
	
	
	/**
	 *  判断是否是参与人或加签人
	 *  
	 * @param taskId
	 * @param userId
	 * @param types
	 * @param entityName
	 * @return
	 */
	public static Boolean isParticipant(Long taskId, String userId, String[] types, String entityName) {

		Boolean isParticipant = Boolean.FALSE;
		// A taskId that WfUtils.isNotEmpty rejects returns FALSE without querying; entityName
		// picks the table searched and types is matched with "in".
		if (WfUtils.isNotEmpty(taskId)) {

			QFilter q1 = new QFilter(TYPE, "in", types);
			QFilter q2 = new QFilter(TASKID, "=", taskId);
			QFilter q3 = new QFilter(USERID, "=", Long.valueOf(userId));
			isParticipant = QueryServiceHelper.exists(entityName, new QFilter[] { q2, q3, q1 });

		}

		return isParticipant;

	}
	
	/**
	 * 展示设置
	 * @param taskId 历史任务id
	 * @return 展示设置的值
	 */
	public static Boolean isDisplaySetting(Long taskId) {
		Boolean isDisplaySetting = Boolean.FALSE;
		WorkflowService service = ServiceFactory.getService(WorkflowService.class);
		String fields = "processDefinitionId,taskDefinitionKey,processInstanceId";
		// Only the three fields needed to locate the node in the process model are loaded.
		HistoricTaskInstanceEntity hitaskEntity = (HistoricTaskInstanceEntity)service.getRepositoryService().findEntityById(taskId, "wf_hitaskinst", fields);
		if (hitaskEntity != null) {
			// Any exception while walking the model, for example a ClassCastException when the
			// element is not a UserTask or a NullPointerException on a missing element, returns
			// false; a missing history task also yields false.
			try {
				Long processInstanceId = hitaskEntity.getProcessInstanceId();
				String taskDefinitionKey = hitaskEntity.getTaskDefinitionKey();
				Long processDefinitionId = hitaskEntity.getProcessDefinitionId();
				RepositoryService repositoryService = service.getRepositoryService();
				BpmnModel bpmnModel = repositoryService.getBpmnModel(processDefinitionId, processInstanceId);
				kd.bos.workflow.bpmn.model.Process process = bpmnModel.getMainProcess();
				UserTask userTask = (UserTask)process.getFlowElement(taskDefinitionKey);
				ParticipatantModel participantModel = userTask.getParticipant();
				isDisplaySetting = participantModel.isDisplaySetting();
			} catch (Exception e) {
				return isDisplaySetting;
			}
		}
		return isDisplaySetting;
	}
	
	/**
	 * 获取审批记录
	 * @param taskId   可能是一个逗号分隔的历史待办任务id串
	 * @param containAutoCoordinate 是否包含后台加签记录，true：包含，false：不包含
	 * 
	 * @return List<IApprovalRecordItem>   审批记录项列表
	 */
	public static List<IApprovalRecordItem> getCoordinateRecords(String taskId, boolean containAutoCoordinate) {
		
		List<IApprovalRecordItem> records = null;
		
		WorkflowService wfService = ServiceFactory.getService(WorkflowService.class);
		TaskService taskService = wfService.getTaskService();

		// Example: "100,101" takes the batch command with [100, 101]; "100" takes the single
		// command, and so does "100," since split drops the trailing empty piece.
		String[] taskIdsStr = taskId.split(",");
		if (taskIdsStr.length >= 2) {
			List<Long> taskIds = new ArrayList<>(taskIdsStr.length);
			for (String taskIdStr : taskIdsStr) {
				taskIds.add(Long.valueOf(taskIdStr));
			}
			records = taskService.getCoordinatorRecordByTaskIdsCmd(taskIds);
		}else {
			records = taskService.getCoordinatorRecordCmd(Long.valueOf(taskId));
		}
		
		if (containAutoCoordinate) {
			
			// 先找出流程实例id
			String firstTaskId = taskIdsStr[0];
			// The first id's history task must exist; its parenttaskid is the group id, falling
			// back to the id itself when empty, so id 100 with parenttaskid 0 gives group 100 and
			// with parenttaskid 90 gives group 90.
			DynamicObject taskInfo = BusinessDataServiceHelper.loadSingle(Long.valueOf(firstTaskId), "wf_hitaskinst");
			Long groupId = taskInfo.getLong("parenttaskid");
			if (WfUtils.isEmpty(groupId)) {
				groupId = Long.valueOf(firstTaskId);
			}
			
			List<IApprovalRecordItem> autoCoordinateRecoreds = taskService.getAutoCoordinateRecordCmd(groupId);
			if (autoCoordinateRecoreds != null && !autoCoordinateRecoreds.isEmpty()) {
				// Automatic records are appended after the ordinary ones, changing the list
				// returned by the task service.
				records.addAll(autoCoordinateRecoreds);
			}
		}
		
		return records;
		
	}
	
	/**
	 * 获取清空所有标签的后审批记录，包括加签记录
	 * @param taskId
	 * @param containAutoCoordinate
	 * @return List<IApprovalRecordItem>
	 */
	public static List<IApprovalRecordItem> getCoordinateRecordsWithoutTag(String taskId, boolean containAutoCoordinate) {
		
		List<IApprovalRecordItem> records = getCoordinateRecords(taskId, containAutoCoordinate);
		
		// Items are changed in place and the same list is returned; items that are not
		// ApprovalRecordItem pass through unchanged, and blank fields are skipped.
		for (IApprovalRecordItem record: records) {
			
			if (record instanceof ApprovalRecordItem) {
				ApprovalRecordItem recordItem = (ApprovalRecordItem)record;
				
				if(StringUtils.isNotBlank(recordItem.getMessage())) {
					recordItem.setMessage(ApprovalRecordHtmlAdapter.filterHtml(recordItem.getMessage()));
				}
				
				if(StringUtils.isNotBlank(recordItem.getCoordInviteOpinion())) {
					recordItem.setCoordInviteOpinion(ApprovalRecordHtmlAdapter.filterHtml(recordItem.getCoordInviteOpinion()));
				}
				
			}
		}
		
		return records;
		
	}
	
	/**
	 * 获取去除部分标签的审批记录，包括加签记录
	 * @param taskId
	 * @param containAutoCoordinate
	 * @return List<IApprovalRecordItem>
	 */
	public static List<IApprovalRecordItem> getCoordinateRecordsTagTransfer(String taskId, boolean containAutoCoordinate) {
		
		List<IApprovalRecordItem> records = getCoordinateRecords(taskId, containAutoCoordinate);
		
		// Same in-place traversal as getCoordinateRecordsWithoutTag, but the fields go through
		// ApprovalRecordHtmlAdapter.adaptHtml instead of filterHtml.
		for (IApprovalRecordItem record: records) {
			
			if (record instanceof ApprovalRecordItem) {
				ApprovalRecordItem recordItem = (ApprovalRecordItem)record;
				
				if(StringUtils.isNotBlank(recordItem.getMessage())) {
					recordItem.setMessage(ApprovalRecordHtmlAdapter.adaptHtml(recordItem.getMessage()));
				}
				
				if(StringUtils.isNotBlank(recordItem.getCoordInviteOpinion())) {
					recordItem.setCoordInviteOpinion(ApprovalRecordHtmlAdapter.adaptHtml(recordItem.getCoordInviteOpinion()));
				}
				
			}
		}
		
		return records;
		
	}

}
