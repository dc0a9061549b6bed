// Stands in for the platform: the request context, one per thread.
package kd.bos.context;

import kd.bos.lang.Lang;

public class RequestContext {
    private static final ThreadLocal<RequestContext> CURRENT = new ThreadLocal<>();

    private String accountId;
    private String client;
    private String clientFullContextPath;
    private String clientUrl;
    private String globalSessionId;
    private Lang lang = Lang.zh_CN;
    private String loginIP;
    private long orgId;
    private String tenantCode;
    private String tenantId;
    private String traceId;
    private String userId;
    private String userName;

    public static RequestContext create() {
        RequestContext rc = new RequestContext();
        CURRENT.set(rc);
        return rc;
    }

    public static RequestContext get() {
        return CURRENT.get();
    }

    public long getCurrUserId() {
        return userId == null || userId.isEmpty() ? 0L : Long.parseLong(userId);
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public String getClientFullContextPath() {
        return clientFullContextPath;
    }

    public void setClientFullContextPath(String clientFullContextPath) {
        this.clientFullContextPath = clientFullContextPath;
    }

    public String getClientUrl() {
        return clientUrl;
    }

    public void setClientUrl(String clientUrl) {
        this.clientUrl = clientUrl;
    }

    public String getGlobalSessionId() {
        return globalSessionId;
    }

    public void setGlobalSessionId(String globalSessionId) {
        this.globalSessionId = globalSessionId;
    }

    public Lang getLang() {
        return lang;
    }

    public void setLang(Lang lang) {
        this.lang = lang;
    }

    public String getLoginIP() {
        return loginIP;
    }

    public void setLoginIP(String loginIP) {
        this.loginIP = loginIP;
    }

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
