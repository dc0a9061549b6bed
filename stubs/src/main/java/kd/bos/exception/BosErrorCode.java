// Stands in for the platform: error codes of the platform itself.
package kd.bos.exception;

public class BosErrorCode {
    public static final ErrorCode filterSqlBuilder = new ErrorCode("bos.filterSqlBuilder", "%s");

    private BosErrorCode() {
    }
}
