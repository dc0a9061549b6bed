/*
 * Carries one delegation as plain get/set pairs: each setter stores its value as given, and
 * nothing here checks the dates, the scope or the ids against each other. The Long, String and
 * Date fields start null, and the boolean flags start false.
 */
package kd.bos.workflow.basedata;

import java.util.Date;

/**
 * A delegation as given to the delegation API: the assignor's tasks go to the trustee between the
 * start and end time, for all bills (scope "3") or for the bill type numbered entrabillnumber
 * (scope "2"); status true enables it once saved.
 */
public class DelegateSettingInfo {

    /**
     * Null until an id is set; a boxed Long, like the assignor and trustee ids, so an unset id
     * reads as null and not as zero.
     */
    private Long id;

    private Long assignorid;

    private Long trusteeid;

    /**
     * Compared as a text code, not a number: "3" and "2" are strings.
     */
    private String scope;

    /**
     * Read together with scope "2"; under scope "3" the class comment gives it no role.
     */
    private String entrabillnumber;

    private Date starttime;

    private Date endtime;

    private boolean sendmsgtoassignor;

    private boolean receivetodotask;

    /**
     * Primitive, so it is false until setStatus(true) is called, and a delegation built without
     * that call is not enabled once saved.
     */
    private boolean status;

    private String source;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getAssignorid() {
        return assignorid;
    }

    public void setAssignorid(Long assignorid) {
        this.assignorid = assignorid;
    }

    public Long getTrusteeid() {
        return trusteeid;
    }

    public void setTrusteeid(Long trusteeid) {
        this.trusteeid = trusteeid;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getEntrabillnumber() {
        return entrabillnumber;
    }

    public void setEntrabillnumber(String entrabillnumber) {
        this.entrabillnumber = entrabillnumber;
    }

    public Date getStarttime() {
        return starttime;
    }

    public void setStarttime(Date starttime) {
        this.starttime = starttime;
    }

    public Date getEndtime() {
        return endtime;
    }

    public void setEndtime(Date endtime) {
        this.endtime = endtime;
    }

    public boolean isSendmsgtoassignor() {
        return sendmsgtoassignor;
    }

    public void setSendmsgtoassignor(boolean sendmsgtoassignor) {
        this.sendmsgtoassignor = sendmsgtoassignor;
    }

    public boolean isReceivetodotask() {
        return receivetodotask;
    }

    public void setReceivetodotask(boolean receivetodotask) {
        this.receivetodotask = receivetodotask;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
