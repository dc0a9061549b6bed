// Stands in for the platform: a shown form.
package kd.bos.form;

public interface IFormView {
    FormShowParameter getFormShowParameter();

    void showTipNotification(String message);
}
