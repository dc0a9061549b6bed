// Stands in for the platform: the parameters a form is shown with; keeps what is set.
package kd.bos.form;

import java.util.HashMap;
import java.util.Map;

public class FormShowParameter {
    private String formId;
    private final Map<String, Object> customParams = new HashMap<>();

    public String getFormId() {
        return formId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    /** The configuration of the form set by setFormId. */
    public FormConfig getFormConfig() {
        return FormMetadataCache.getFormConfig(formId);
    }

    public Map<String, Object> getCustomParams() {
        return customParams;
    }

    public void setCustomParam(String key, Object value) {
        customParams.put(key, value);
    }
}
