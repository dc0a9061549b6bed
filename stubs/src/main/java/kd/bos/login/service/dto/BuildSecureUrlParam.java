// Stands in for the platform: what a secure guest URL is built from.
package kd.bos.login.service.dto;

public class BuildSecureUrlParam {
    private String url;
    private String formId;
    private String paramName;
    private String paramValue;
    private Integer expireTime;
    private Integer allowUseTimes;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFormId() {
        return formId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public String getParamName() {
        return paramName;
    }

    public void setParamName(String paramName) {
        this.paramName = paramName;
    }

    public String getParamValue() {
        return paramValue;
    }

    public void setParamValue(String paramValue) {
        this.paramValue = paramValue;
    }

    /** Seconds the URL stays valid. */
    public Integer getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(Integer expireTime) {
        this.expireTime = expireTime;
    }

    public Integer getAllowUseTimes() {
        return allowUseTimes;
    }

    public void setAllowUseTimes(Integer allowUseTimes) {
        this.allowUseTimes = allowUseTimes;
    }
}
