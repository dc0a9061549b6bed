// Stands in for the platform: a database route; every route reaches the one embedded database.
package kd.bos.db;

public class DBRoute {
    public static final DBRoute workflow = new DBRoute("workflow");

    /** The route's key names a database of the platform; here every route reaches the same one. */
    public DBRoute(String routeKey) {
    }
}
