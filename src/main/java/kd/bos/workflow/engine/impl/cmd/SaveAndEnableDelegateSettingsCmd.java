/*
 * Validates, saves and enables a batch of delegation settings in one command, and reports success
 * or failure for each id. execute runs three stages in a fixed order over the shared input list.
 * check builds the failure map. saveDelegateSetting inserts or updates each remaining setting and
 * appends a history row. enableDelegateSetting tests each saved setting for a delegation ring or
 * mutual delegation before enabling it. The stages share the success list and failure map created
 * in execute, so each stage works only on ids the earlier stages accepted, and an id can still
 * move from success to failure while enabling.
 */
package kd.bos.workflow.engine.impl.cmd;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.StringJoiner;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.resource.promptenum.MultiLangEnumBridge;
import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.workflow.basedata.DelegateSettingInfo;
import kd.bos.workflow.engine.ManagementService;
import kd.bos.workflow.engine.WfUtils;
import kd.bos.workflow.engine.impl.context.Context;
import kd.bos.workflow.engine.impl.interceptor.Command;
import kd.bos.workflow.engine.impl.interceptor.CommandConfig;
import kd.bos.workflow.engine.impl.interceptor.CommandContext;
import kd.bos.workflow.engine.impl.interceptor.CommandExecutor;
import kd.bos.workflow.engine.impl.persistence.entity.management.delegatesetting.DelegateSettingEntity;
import kd.bos.workflow.engine.impl.persistence.entity.management.delegatesetting.DelegateSettingEntityManager;
import kd.bos.workflow.engine.impl.persistence.entity.management.delegatesetting.HistoricDelegateSettingEntity;
import kd.bos.workflow.engine.impl.persistence.entity.management.delegatesetting.HistoricDelegateSettingEntityManager;
import kd.bos.workflow.service.WorkflowService;

/**
 * <p>
 *     接口：处理委托流程
 *     保存并启用委托设置
 * </p>
 */
public class SaveAndEnableDelegateSettingsCmd implements Command<Map<String, Object>> {
    
    private static final Log logger = LogFactory.getLog(SaveAndEnableDelegateSettingsCmd.class);
    /**
     * 已经存在相互委托返回错误码
     */
    private static final String EXISTSMUTUALDELEGATE = "bos.wf.existsMutualDelegate";
    /**
     * Error code from the delegate-setting validation that marks a delegation ring;
     * existDelegateRing treats it like EXISTSMUTUALDELEGATE.
     */
    private static final String EXISTSDELEGATERING = "bos.wf.existsDelegateRing";
    /**
     * Checked against the decimal string of the id, so 1234567890123456789 (19 characters) passes
     * and 123456789 fails.
     */
    private static final int IDLENGTH = 19;//主键ID长度
    /**
     * Scope value that ties the delegation to one entity: check then requires an entity number,
     * and buildDelegateSettingEntity resolves it to an entity id.
     */
    private static final String SCOPE_BILL = "2";
    /**
     * Scope value stored whenever the caller leaves scope empty; it is also the only other value
     * check accepts.
     */
    private static final String SCOPER_ALL = "3";
    /**
     * Input batch, kept as given; null elements are skipped by every pass over it.
     */
    private List<DelegateSettingInfo> delegateSettings;
    
    public SaveAndEnableDelegateSettingsCmd(List<DelegateSettingInfo> delegateSettings){
        this.delegateSettings = delegateSettings;
    }
    
    @Override
    public Map<String, Object> execute(CommandContext commandContext) {
        // On empty or null input the returned map is empty, without even the count keys.
        Map<String, Object> result = new HashMap<>(5);
        if(WfUtils.isEmptyForCollection(delegateSettings)){
            return result;
        }
        //1、校验委托参数
        List<Long> successSettings = new ArrayList<>(delegateSettings.size());
        Map<Long, String> failSettings = new HashMap<>(delegateSettings.size());
        // The failure map starts with check's results; save and enable only add to it and consult
        // it to skip ids.
        failSettings.putAll(check());
        //2、保存委托设置
        this.saveDelegateSetting(successSettings, failSettings);
        //3、启用
        enableDelegateSetting(successSettings, failSettings);
        // successIds is present only when at least one id succeeded, while successCount and
        // failedCount are always set once the batch is non-empty.
        if(WfUtils.isNotEmptyForCollection(successSettings)){
            result.put("successIds", successSettings);
        }
        result.put("successCount", successSettings.size());
        if(WfUtils.isNotEmptyForMap(failSettings)){
            JSONArray array = new JSONArray();
            // Each failure becomes a JSON object {id, desc}; a null or missing id from check
            // appears here under id 0.
            failSettings.forEach((id, desc) ->{
                JSONObject tmp = new JSONObject();
                tmp.put("id", id);
                tmp.put("desc", desc);
                array.add(tmp);
            });
            result.put("errorInfos", array);
        }
        result.put("failedCount", failSettings.size());
        return result;
    }
    
    
    /**
     * Works only on ids that saveDelegateSetting put in the success list, so settings that failed
     * validation or saving are never enabled.
     */
    private void enableDelegateSetting(List<Long> successSettings, Map<Long, String> failSettings) {
        // 启用委托设置
        DelegateSettingEntityManager delegateSettingEntityManager =
                Context.getCommandContext().getDelegateSettingEntityManager();
        // 委托启用日志
        StringJoiner enableDelegateSettingIds = new StringJoiner("，");
        // Each setting is ring-checked and enabled one at a time, in the order of the input list.
        delegateSettings.stream().filter(Objects::nonNull).filter(x -> successSettings.contains(x.getId())).forEach(setting -> {
            String existDelegateRing = existDelegateRing(setting.getId());
            if (WfUtils.isNotEmpty(existDelegateRing)) {
                // getId returns a Long, so List.remove(Object) is chosen and the id value is
                // removed, not an element at that index; the id is then reported with the ring
                // message.
                successSettings.remove(setting.getId());
                failSettings.put(setting.getId(), existDelegateRing);
            } else {
                // A setting with status false has already been saved with status "0"; it stays in
                // the success list but is not enabled or logged.
                if (setting.isStatus()) {
                    delegateSettingEntityManager.enableDelegateSetting(setting.getId());
                    enableDelegateSettingIds.add(setting.getId().toString());
                }
            }
        });
        // One operation-log entry is written for the whole batch, listing the enabled ids joined
        // with a full-width comma, and only if at least one setting was enabled.
        if (enableDelegateSettingIds.length() > 0) {
            WfUtils.addOpLog("wf_delegatesetting", "enable",
                    ResManager
                            .getLocaleString("委托启用",
                                    "WorkflowDelegateSettingListPlugin_18", "bos-wf-formplugin")
                            .getLocaleValue_zh_CN(),
                    new MultiLangEnumBridge("成功启用id为%s的委托",
                            "WorkflowDelegateSettingListPlugin_19", "bos-wf-formplugin"),
                    enableDelegateSettingIds);
        }
    }
    
    /**
     * Each setting is saved on its own: an exception for one id records a generic data-error
     * message for that id and the loop goes on with the next.
     */
    private void saveDelegateSetting(List<Long> successSettings, Map<Long, String> failSettings) {
        CommandContext commandContext = Context.getCommandContext();
        DelegateSettingEntityManager delegateSettingEntityManager = commandContext.getDelegateSettingEntityManager();
        HistoricDelegateSettingEntityManager historicDelegateSettingEntityManager =
                commandContext.getHistoricDelegateSettingEntityManager();
        // Existing rows for all candidate ids are fetched in one batch so each setting can choose
        // between insert and update without its own query.
        List<Long> delegateIds = delegateSettings.stream().filter(Objects::nonNull).map(DelegateSettingInfo::getId)
                .filter(id -> ! failSettings.containsKey(id)).collect(Collectors.toList());
        Map<Long, DelegateSettingEntity> entitys = delegateSettingEntityManager.findByIds(delegateIds);
        // This pass also drops settings whose id is empty, besides those already failed.
        delegateSettings.stream().filter(x -> x != null && WfUtils.isNotEmpty(x.getId()) && ! failSettings.containsKey(x.getId()))
                .forEach(setting -> {
                    DelegateSettingEntity delegateSettingEntity = entitys.get(setting.getId());
                    try {
                        DelegateSettingEntity newDelegateSettingEntity =
                                buildDelegateSettingEntity(setting, delegateSettingEntity);
                        //委托设置不存在时新增，否则更新
                        if (delegateSettingEntity == null) {
                            // buildDelegateSettingEntity reuses the fetched entity when one
                            // exists, so update writes that same object back with the new field
                            // values.
                            delegateSettingEntityManager.insert(newDelegateSettingEntity);
                        } else {
                            delegateSettingEntityManager.update(newDelegateSettingEntity);
                        }
                        // A new history row is written on every successful save, whether it
                        // inserted or updated.
                        historicDelegateSettingEntityManager
                                .insert(buildHiDelegateSettingEntity(newDelegateSettingEntity));
                        successSettings.add(setting.getId());
                    } catch (Exception e) {
                        logger.warn(WfUtils.getExceptionStacktrace(e));
                        failSettings.put(setting.getId(),
                                ResManager.loadKDString("数据异常，请检查。", "SaveDelegateSettingsCmd_13",
                                        "bos-wf-engine"));
                    }
                });
    }
    
    
    /**
     * 根据DelegateSettingEntity构建历史委托设置
     *
     * @param newDelegateSettingEntity 委托设置
     * @return HistoricDelegateSettingEntity
     */
    private HistoricDelegateSettingEntity
            buildHiDelegateSettingEntity(DelegateSettingEntity newDelegateSettingEntity) {
        // The history row gets its own new entity, and the setting's id is stored as its
        // delegateId, so repeated saves of one setting build up several history rows.
        HistoricDelegateSettingEntity hiDelegate =
                Objects.requireNonNull(Context.getCommandContext()).getHistoricDelegateSettingEntityManager().create();
        hiDelegate.setDelegateId(newDelegateSettingEntity.getId());
        hiDelegate.setAssignorId(newDelegateSettingEntity.getAssignorId());
        hiDelegate.setTrusteeId(newDelegateSettingEntity.getTrusteeId());
        hiDelegate.setScope(newDelegateSettingEntity.getScope());
        hiDelegate.setEntraBillId(newDelegateSettingEntity.getEntraBillId());
        hiDelegate.setStartTime(newDelegateSettingEntity.getStartTime());
        hiDelegate.setEndTime(newDelegateSettingEntity.getEndTime());
        hiDelegate.setSendMsgToAssignor(newDelegateSettingEntity.isSendMsgToAssignor());
        hiDelegate.setReceiveTodoTask(newDelegateSettingEntity.isReceiveTodoTask());
        hiDelegate.setStatus(newDelegateSettingEntity.getStatus());
        hiDelegate.setSource(newDelegateSettingEntity.getSource());
        return hiDelegate;
    }
    
    /**
     * 委托设置
     *
     * @param settingInfo 委托信息
     * @param oldDelegateSettingEntity 已存在的委托设置，可为空
     * @return DelegateSettingEntity
     */
    private DelegateSettingEntity buildDelegateSettingEntity(DelegateSettingInfo settingInfo,
            DelegateSettingEntity oldDelegateSettingEntity) {
        // Reusing the existing entity keeps fields that this method does not set; a new entity is
        // created only when no row exists.
        DelegateSettingEntity newDelegateSettingEntity =
                Optional.ofNullable(oldDelegateSettingEntity).orElseGet(
                        () -> Objects.requireNonNull(Context.getCommandContext())
                                .getDelegateSettingEntityManager().create());
        newDelegateSettingEntity.setId(settingInfo.getId());
        newDelegateSettingEntity.setAssignorId(settingInfo.getAssignorid());
        newDelegateSettingEntity.setTrusteeId(settingInfo.getTrusteeid());
        newDelegateSettingEntity.setScope(
                WfUtils.isNotEmpty(settingInfo.getScope()) ? settingInfo.getScope() : SCOPER_ALL);
        // For scope "2" the entity metadata is looked up by number and its id is stored; an
        // exception thrown here is caught by saveDelegateSetting and reported as a data error for
        // this id.
        if (WfUtils.isNotEmpty(settingInfo.getScope()) && SCOPE_BILL.equals(settingInfo.getScope())) {
            DynamicObject bill = BusinessDataServiceHelper.loadSingleFromCache("bos_entitymeta",
                    new QFilter[] {new QFilter("number", "=", settingInfo.getEntrabillnumber())});
            newDelegateSettingEntity.setEntraBillId(bill.getString("id"));
        } else {
            // Every other scope, including the defaulted "3", clears the entity id so an earlier
            // scope-"2" value does not carry over on update.
            newDelegateSettingEntity.setEntraBillId(null);
        }
        newDelegateSettingEntity.setStartTime(settingInfo.getStarttime());
        newDelegateSettingEntity.setEndTime(settingInfo.getEndtime());
        newDelegateSettingEntity.setSendMsgToAssignor(settingInfo.isSendmsgtoassignor());
        newDelegateSettingEntity.setReceiveTodoTask(settingInfo.isReceivetodotask());
        // The boolean flag is stored as the string "1" for enabled and "0" for disabled.
        newDelegateSettingEntity.setStatus(settingInfo.isStatus() ? "1" : "0");
        newDelegateSettingEntity.setSource(settingInfo.getSource());
        return newDelegateSettingEntity;
    }
    
    
    /**
     * 校验委托参数
     *
     * @return 校验失败的委托id及失败原因
     */
    private Map<Long, String> check() {
        // Rules are tried in the order below, and the first one a setting breaks is its only
        // recorded message.
        Map<Long, String> failResult = new HashMap<>(delegateSettings.size());
        List<Long> userIds = new ArrayList<>(delegateSettings.size());
        delegateSettings.stream().filter(Objects::nonNull).forEach(delegateSetting -> {
            if (WfUtils.isEmpty(delegateSetting.getId())) {
                // Every setting with an empty id shares key 0L, so several of them produce one
                // entry.
                failResult.put(0L, ResManager.loadKDString("委托ID不能为空",
                        "SaveDelegateSettingsCmd_0", "bos-wf-engine"));
                return;
            }
            // 校验数据合法性
            if (WfUtils.isEmpty(delegateSetting.getAssignorid())) {
                failResult.put(delegateSetting.getId(), ResManager.loadKDString("委托人ID不能为空",
                        "SaveDelegateSettingsCmd_1", "bos-wf-engine"));
                return;
            }
            if (WfUtils.isEmpty(delegateSetting.getTrusteeid())) {
                failResult.put(delegateSetting.getId(), ResManager.loadKDString("受托人ID不能为空",
                        "SaveDelegateSettingsCmd_2", "bos-wf-engine"));
                return;
            }
            if (delegateSetting.getStarttime() == null) {
                failResult.put(delegateSetting.getId(), ResManager.loadKDString("委托起始时间不能为空",
                        "SaveDelegateSettingsCmd_3", "bos-wf-engine"));
                return;
            }
            if (delegateSetting.getEndtime() == null) {
                failResult.put(delegateSetting.getId(), ResManager.loadKDString("委托结束时间不能为空",
                        "SaveDelegateSettingsCmd_4", "bos-wf-engine"));
                return;
            }
            if (String.valueOf(delegateSetting.getId()).length() != IDLENGTH) {
                failResult.put(delegateSetting.getId(), ResManager.loadKDString("委托ID格式不正确",
                        "SaveDelegateSettingsCmd_5", "bos-wf-engine"));
                return;
            }
            if (delegateSetting.getAssignorid().equals(delegateSetting.getTrusteeid())) {
                failResult.put(delegateSetting.getId(),
                        ResManager.loadKDString("委托人和受托人不能是同一个人。",
                                "SaveDelegateSettingsCmd_6", "bos-wf-engine"));
                return;
            }
            // Compared in milliseconds with the current time, so a start time even slightly in the
            // past is rejected.
            if (delegateSetting.getStarttime().getTime() < WfUtils.now().getTime()) {
                failResult.put(delegateSetting.getId(),
                        ResManager.loadKDString("委托起始时间不能小于当前时间。",
                                "SaveDelegateSettingsCmd_7", "bos-wf-engine"));
                return;
            }
            // Only a start strictly after the end fails; equal start and end times pass.
            if (delegateSetting.getStarttime().getTime() > delegateSetting.getEndtime().getTime()) {
                failResult.put(delegateSetting.getId(),
                        ResManager.loadKDString("委托起始时间不能小于委托结束时间。",
                                "SaveDelegateSettingsCmd_8", "bos-wf-engine"));
                return;
            }
            // An empty scope passes here and is later stored as "3"; any non-empty value other
            // than "2" or "3" is rejected.
            if (WfUtils.isNotEmpty(delegateSetting.getScope()) && ! SCOPE_BILL.equals(delegateSetting.getScope())
                    && ! SCOPER_ALL.equals(delegateSetting.getScope())) {
                failResult.put(delegateSetting.getId(),
                        ResManager.loadKDString("委托方式格式不正确。",
                                "SaveDelegateSettingsCmd_9", "bos-wf-engine"));
                return;
            }
            if (SCOPE_BILL.equals(delegateSetting.getScope())
                    && WfUtils.isEmpty(delegateSetting.getEntrabillnumber())) {
                failResult.put(delegateSetting.getId(),
                        ResManager.loadKDString("委托方式为“2”，实体编码不能为空。",
                                "SaveDelegateSettingsCmd_10", "bos-wf-engine"));
                return;
            }
            // Only settings that pass every local rule contribute users, so the user query below
            // covers just those.
            userIds.add(delegateSetting.getAssignorid());
            userIds.add(delegateSetting.getTrusteeid());
        });
        if (! userIds.isEmpty()) {
            // Used only as a set of existing user ids; keys and values are the same id.
            Map<Long, Long> users = new HashMap<>(userIds.size());
            DynamicObject[] existUsers = BusinessDataServiceHelper.load("bos_user", "id",
                    new QFilter[] {new QFilter("id", "in", userIds)});
            for (DynamicObject existUser : existUsers) {
                users.put(existUser.getLong("id"), existUser.getLong("id"));
            }
            // The existence check runs only for settings not already failed; the assignor is
            // checked before the trustee, and only the first missing user is reported.
            delegateSettings.stream().filter(Objects::nonNull).filter(x -> ! failResult.containsKey(x.getId())).forEach(tmp -> {
                if (! users.containsKey(tmp.getAssignorid())) {
                    failResult.put(tmp.getId(), ResManager.loadKDString("委托人不存在。",
                            "SaveDelegateSettingsCmd_11", "bos-wf-engine"));
                    return;
                }
                if (! users.containsKey(tmp.getTrusteeid())) {
                    failResult.put(tmp.getId(), ResManager.loadKDString("受托人不存在。",
                            "SaveDelegateSettingsCmd_12", "bos-wf-engine"));
                }
            });
        }
        return failResult;
    }
    
    /**
     * 是否存在委托环或相互委托,已存在则返回提示信息
     *
     * @param curDelegateId 委托设置id
     * @return 提示信息
     */
    private static String existDelegateRing(Long curDelegateId) {
        // The validation runs in its own new transaction through the command executor, apart from
        // the transaction of this command.
        try {
            CommandExecutor commandExecutor = Context.getProcessEngineConfiguration().getCommandExecutor();
            CommandConfig defaultConfig = commandExecutor.getDefaultConfig().transactionRequiresNew();
            commandExecutor.execute(defaultConfig, commandContext -> {
                WorkflowService wfService = WfUtils.getWfService();
                ManagementService managementService = wfService.getManagementService();
                managementService.validateDelegateSetting(curDelegateId, null, null);
                return null;
            });
        } catch (KDBizException e) {
            // Only the ring and mutual-delegation codes produce a message; a KDBizException with
            // any other code ends in null, the same as a setting that passed.
            ErrorCode errorCode = e.getErrorCode();
            if (EXISTSMUTUALDELEGATE.equals(errorCode.getCode())
                    || EXISTSDELEGATERING.equals(errorCode.getCode()))
                return errorCode.getMessage();
        }
        return null;
    }
    
    
}
