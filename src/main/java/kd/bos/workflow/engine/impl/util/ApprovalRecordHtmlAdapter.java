/*
 * Escapes stray angle brackets in approval messages while keeping recognised HTML tags, then
 * strips script-capable elements and attributes. The two list adapters walk approval record groups
 * or history records and replace each non-empty message in place with the output of adaptHtml,
 * returning the same list they were given. adaptHtml collects tag spans with three regexes through
 * findHtmlTagsPosByRegex and escapes each '<' or '>' that lies outside every span. Only text that
 * still contains '<' is passed to Jsoup in removeScriptContent. filterHtml stands apart and
 * reduces markup to its plain text.
 */
package kd.bos.workflow.engine.impl.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kd.bos.dataentity.utils.StringUtils;
import kd.bos.workflow.component.approvalrecord.IApprovalRecordGroup;
import kd.bos.workflow.component.approvalrecord.IApprovalRecordItem;
import kd.bos.workflow.engine.impl.cmd.model.ApprovalHistoryRecord;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Attribute;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class ApprovalRecordHtmlAdapter {
    public static List<IApprovalRecordGroup> approvalRecordHtmlAdapter(List<IApprovalRecordGroup> approvalRecordGroups) {
        for (IApprovalRecordGroup approvalRecordGroup : approvalRecordGroups) {
            List<IApprovalRecordItem> childrens = approvalRecordGroup.getChildren();
            for (IApprovalRecordItem children : childrens) {
                // Null or empty messages are skipped, so adaptHtml never receives null from here.
                if (StringUtils.isNotEmpty(children.getMessage())) {
                    String adaptedMsg = adaptHtml(children.getMessage());
                    children.setMessage(adaptedMsg);
                }
            }
        }
        return approvalRecordGroups;
    }

    /**
     * 兼容历史记录里的审批意见
     * @param recordList
     * @return
     */
    public static List<ApprovalHistoryRecord> approvalHistoryRecordsHtmlAdapter(List<ApprovalHistoryRecord> recordList) {
        for (ApprovalHistoryRecord approvalHistoryRecord : recordList) {
            if(StringUtils.isNotEmpty(approvalHistoryRecord.getMessage())){
                String message = adaptHtml(approvalHistoryRecord.getMessage());
                approvalHistoryRecord.setMessage(message);
            }
        }
        return recordList;
    }

    /**
     * 出现异常时返回原始串
     * 将不属于html标签的<和>转换成&lt;和&gt;，标签本身保留（脚本类标签及事件、脚本属性除外）
     * @param htmlStr
     * @return
     */
    public static String adaptHtml(String htmlStr){
        try{
            //双标签 <div class="test">test</div>,  <p></p>
            Pattern pairTag = Pattern.compile("<([^>]+?)\\s*([^>]*)>([\\s\\S]*?)</\\1>", Pattern.CASE_INSENSITIVE);
            //单标签 <div class="aa"/>, <p/>, <hr/>
            Pattern singleTag = Pattern.compile("<([a-zA-Z0-9]*)\\s*([^>]*)/>", Pattern.CASE_INSENSITIVE);
            //br换行，hr分隔线，图片img，<br>,<hr>,<img ...>
            Pattern brHrImgTag = Pattern.compile("<(br|hr|img\\s+([^>]*))>", Pattern.CASE_INSENSITIVE);

            // Each matcher scans the whole original string on its own, so spans from different
            // patterns may overlap or nest; overlap does no harm because only membership in any
            // span is tested.
            Matcher pairMatcher  = pairTag.matcher(htmlStr);
            Matcher singleMatcher  = singleTag.matcher(htmlStr);
            Matcher brHrImgMatcher  = brHrImgTag.matcher(htmlStr);

            //序号0位是开始位置，序号1位是结束位置
            final List<List<Integer>> tagStartAndEndPos = new ArrayList<>();
            //找到pair标签位置
            findHtmlTagsPosByRegex(pairMatcher, tagStartAndEndPos);
            //找到single标签位置
            findHtmlTagsPosByRegex(singleMatcher, tagStartAndEndPos);
            //找到<br,<hr,<img位置
            findHtmlTagsPosByRegex(brHrImgMatcher, tagStartAndEndPos);

            //按起始位置，从小到大排序
            tagStartAndEndPos.sort((o1, o2) -> o1.get(0) - o2.get(0));

            //标签之外的<和>转义，其余字符原样保留
            final StringBuilder adaptedStr = new StringBuilder();
            char[] chars = htmlStr.toCharArray();
            for(int i=0;i<chars.length;i++){
                // A bracket is escaped only when posNotInTagPos reports it outside every span;
                // e.g. for "a<b<p>x</p>" the pair span covers indexes 3..10, so only the '<' at
                // index 1 becomes &lt;.
                if((chars[i] == '<' || chars[i] == '>') && !posNotInTagPos(i, tagStartAndEndPos)){
                    adaptedStr.append(chars[i] == '<'?"&lt;":"&gt;");
                }else{
                    adaptedStr.append(chars[i]);
                }
            }

            String result = adaptedStr.toString();
            // Skipping Jsoup when no '<' survives leaves plain-text messages as escaped here, e.g.
            // "a<b" becomes "a&lt;b" and is returned directly.
            if (result.indexOf('<') < 0) {
                return result;
            }
            return removeScriptContent(result);
        }catch (Exception e){
            // Any failure while matching, escaping or parsing returns the input unchanged.
            return htmlStr;
        }
    }

    // 去除脚本类标签、事件属性及脚本协议的属性值，其余标签原样保留
    private static String removeScriptContent(String html) {
        // The fragment is placed inside a body element, and pretty printing is off so the returned
        // inner body HTML keeps the original whitespace.
        Document doc = Jsoup.parseBodyFragment(html);
        doc.outputSettings().prettyPrint(false);
        // Matched elements are removed together with all of their content.
        doc.select("script,style,iframe,frame,frameset,object,embed,applet,base,meta,link,form,svg,math").remove();
        for (Element element : doc.body().getAllElements()) {
            // Keys are collected first and removed after the loop so the attribute set is not
            // changed while it is being iterated.
            List<String> removeKeys = new ArrayList<>();
            for (Attribute attr : element.attributes()) {
                String key = attr.getKey().toLowerCase(Locale.ROOT);
                // Whitespace and control characters are stripped and the value is lower-cased
                // before the checks, so "Java Script:" with an embedded tab still counts as
                // javascript:.
                String value = attr.getValue().replaceAll("[\\s\\x00-\\x1f]", "").toLowerCase(Locale.ROOT);
                // Removes any attribute whose name starts with "on", values using the javascript:
                // or vbscript: scheme, data: values other than data:image/, and style values
                // containing expression(.
                if (key.startsWith("on") || value.startsWith("javascript:") || value.startsWith("vbscript:")
                        || (value.startsWith("data:") && !value.startsWith("data:image/"))
                        || ("style".equals(key) && value.contains("expression("))) {
                    removeKeys.add(attr.getKey());
                }
            }
            for (String key : removeKeys) {
                element.removeAttr(key);
            }
        }
        return doc.body().html();
    }

    /**
     * Returns the text content of the parsed document only when both '<' and '>' occur; blank or
     * bracket-free input comes back exactly as given.
     */
    public static String filterHtml(String htmlStr){
        if(StringUtils.isBlank(htmlStr)){
            return htmlStr;
        }
        if(htmlStr.contains("<") && htmlStr.contains(">")){
            Document doc = Jsoup.parse(htmlStr);
            return doc.text();
        }
        return htmlStr;
    }

    public static void findHtmlTagsPosByRegex(Matcher matcher, List<List<Integer>> tagStartAndEndPos){
        while (matcher.find()) {
            final List<Integer> posList = new ArrayList<>(2);
            posList.add(matcher.start());
            // The end is stored inclusive, e.g. "<br>" at index 0 gives [0, 3], which matches the
            // <= test in posNotInTagPos.
            posList.add(matcher.end()-1);
            tagStartAndEndPos.add(posList);
        }
    }

    // 返回true表示该位置处于某个标签区间内
    private static boolean posNotInTagPos(int curPos, List<List<Integer>> tagStartAndEndPos){
        // Linear scan over all spans; the first span that contains the position ends the search.
        for(List<Integer> posInterval: tagStartAndEndPos){
            int start = posInterval.get(0);
            int end = posInterval.get(1);
            if(curPos >= start && curPos <= end){
                return true;
            }
        }
        return false;
    }
}
