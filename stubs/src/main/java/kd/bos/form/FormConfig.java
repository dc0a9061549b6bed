// Stands in for the platform: the configuration of a form (its app and model type).
package kd.bos.form;

public class FormConfig {
    private final String appId;
    private final String modelType;

    public FormConfig(String appId, String modelType) {
        this.appId = appId;
        this.modelType = modelType;
    }

    public String getAppId() {
        return appId;
    }

    /** e.g. "bill", "mobilebill", "mobileform". */
    public String getModelType() {
        return modelType;
    }
}
