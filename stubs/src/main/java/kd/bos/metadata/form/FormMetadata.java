// Stands in for the platform: the runtime metadata of a form.
package kd.bos.metadata.form;

import kd.bos.dataentity.entity.LocaleString;

public class FormMetadata {
    private final LocaleString name;

    public FormMetadata(LocaleString name) {
        this.name = name;
    }

    public LocaleString getName() {
        return name;
    }
}
