// Stands in for the platform: a form view that keeps its show parameter and the tips it shows.
package kd.bos.form;

import java.util.ArrayList;
import java.util.List;

public class FormView implements IFormView {
    private final FormShowParameter formShowParameter;
    private final List<String> tips = new ArrayList<>();

    public FormView(FormShowParameter formShowParameter) {
        this.formShowParameter = formShowParameter;
    }

    @Override
    public FormShowParameter getFormShowParameter() {
        return formShowParameter;
    }

    @Override
    public void showTipNotification(String message) {
        tips.add(message);
    }

    public List<String> getTips() {
        return tips;
    }
}
