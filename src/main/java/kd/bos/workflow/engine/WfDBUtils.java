package kd.bos.workflow.engine;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

/**
 * Batch SQL of the engine on the workflow database.
 */
public class WfDBUtils {

    private static final Log logger = LogFactory.getLog(WfDBUtils.class);

    /** "in (?)" with any spacing and case. */
    private static final Pattern IN_PLACEHOLDER = Pattern.compile("(?i)\\bin\\s*\\(\\s*\\?\\s*\\)");

    private WfDBUtils() {
    }

    /**
     * Runs the statement once per parameter row, batchCount rows per batch (all in one batch when
     * batchCount is null or not positive), and returns the number of rows changed.
     */
    public static int executeBatch(String batchSql, List<Object[]> paramsList, Integer batchCount) {
        int size = paramsList.size();
        int step = batchCount == null || batchCount <= 0 ? Math.max(size, 1) : batchCount;
        int changed = 0;
        for (int from = 0; from < size; from += step) {
            for (int count : DB.executeBatch(DBRoute.workflow, batchSql, paramsList.subList(from, Math.min(from + step, size)))) {
                changed += Math.max(count, 0);
            }
        }
        return changed;
    }

    /**
     * Runs the statement with its "in (?)" widened to one placeholder per value, the values as
     * parameters. A failure is thrown when throwException is set, else logged.
     */
    public static void executeBatchDeleteByIn(String sql, List<Object> values, boolean throwException) {
        if (values == null || values.isEmpty()) {
            return;
        }
        String marks = "in (" + WfUtils.getQuestionMarkList(values.size()).trim() + ")";
        String inSql = IN_PLACEHOLDER.matcher(sql).replaceFirst(Matcher.quoteReplacement(marks));
        try {
            DB.update(DBRoute.workflow, inSql, values.toArray());
        } catch (RuntimeException e) {
            if (throwException) {
                throw e;
            }
            logger.warn(WfUtils.getExceptionStacktrace(e));
        }
    }
}
