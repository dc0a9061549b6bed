package kd.bos.workflow.engine.impl.calculator;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.workflow.engine.WfMultiLangUtils;
import kd.bos.workflow.engine.WfUtils;
import kd.bos.workflow.engine.delegate.VariableScope;
import kd.bos.workflow.engine.impl.cmd.startup.BusinessModelVariableScope;

/**
 * Fills text templates: each {name} is replaced by the value of name, e.g. "单据{billno}金额{amount}".
 * A name is looked up in the given variables, then as a property path of the bill ("org.name"
 * goes through the reference), then as a variable of the scope. Multi-language values are taken
 * in the template's language (a bill or reference gives its name), dates as
 * yyyy-MM-dd HH:mm:ss, decimals without trailing zeros; a known name without value gives "". An
 * unknown name is kept as written when keepUnknown is set, else it gives "".
 */
public class ExpressionCalculatorUtil {

    private static final Pattern VARIABLE = Pattern.compile("\\{([^{}]+)}");

    private ExpressionCalculatorUtil() {
    }

    /** Fills the template in the language from the bvs's bill, or else the bill with the business key. */
    public static String contentParser(String content, String businessKey, String entityNumber, BusinessModelVariableScope bvs,
            String lang, boolean keepUnknown) {
        DynamicObject bill = bvs != null && bvs.getModel() != null ? bvs.getModel() : WfUtils.findBusinessObject(businessKey, entityNumber);
        return fill(content, bill, bvs, null, lang, keepUnknown);
    }

    /** Fills the template in the scope's "lang" variable, else in the request's language. */
    public static String contentParser(String content, DynamicObject bill, VariableScope scope, boolean keepUnknown) {
        return fill(content, bill, scope, null, language(scope), keepUnknown);
    }

    /** The filled expression (a text); the variables come before the bill and the scope. */
    public static Object parseValue(DynamicObject bill, VariableScope scope, String expression, Map variables) {
        return fill(expression, bill, scope, variables, language(scope), false);
    }

    private static String fill(String template, DynamicObject bill, VariableScope scope, Map<?, ?> variables, String lang,
            boolean keepUnknown) {
        if (template == null) {
            return null;
        }
        Matcher matcher = VARIABLE.matcher(template);
        StringBuilder result = new StringBuilder();
        while (matcher.find()) {
            String name = matcher.group(1).trim();
            Object value;
            if (variables != null && variables.containsKey(name)) {
                value = variables.get(name);
            } else if (bill != null && bill.getDataEntityType().findProperty(name.split("\\.")[0]) != null) {
                value = bill.get(name);
            } else {
                value = scope == null ? null : scope.getVariable(name);
                if (value == null && keepUnknown) {
                    value = matcher.group();
                }
            }
            matcher.appendReplacement(result, Matcher.quoteReplacement(text(value, lang)));
        }
        return matcher.appendTail(result).toString();
    }

    private static String text(Object value, String lang) {
        if (value instanceof DynamicObject) {
            DynamicObject obj = (DynamicObject) value;
            value = obj.getDataEntityType().findProperty("name") != null ? obj.getLocaleString("name") : obj.getPkValue();
        }
        if (value instanceof ILocaleString) {
            return WfMultiLangUtils.getValueFromLocalString((ILocaleString) value, lang);
        }
        if (value instanceof Date) {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format((Date) value);
        }
        if (value instanceof BigDecimal) {
            return ((BigDecimal) value).stripTrailingZeros().toPlainString();
        }
        return value == null ? "" : value.toString();
    }

    private static String language(VariableScope scope) {
        Object lang = scope == null ? null : scope.getVariable("lang");
        return lang instanceof String ? (String) lang : RequestContext.get().getLang().name();
    }
}
