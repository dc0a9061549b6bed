/*
 * Keeps one EvtTraceType per thread, each with a lazily built EvtTraceJobInfo holding a nullable
 * isUpdate flag; create() replaces the thread's instance, getOrCreate() builds one only when
 * absent, and get() returns null until either has run.
 */
package kd.bos.workflow.service;

import kd.bos.util.ThreadLocals;

public class EvtTraceType {
		
	private static ThreadLocal<EvtTraceType> instance = ThreadLocals.create();
	
	private EvtTraceJobInfo jobInfo = null;
	
	public static EvtTraceType create() {
		EvtTraceType us = new EvtTraceType();
		instance.set(us);		
		return us;
	}
	
	public EvtTraceJobInfo getEvtTraceJobInfo() {
		if(jobInfo == null) {
			jobInfo = new EvtTraceJobInfo();
		}
		return jobInfo;
	}
	
	/**
	 * Repeated calls on one thread return the same instance, and so the same job info.
	 */
	public static EvtTraceType getOrCreate() {
		if(EvtTraceType.get() == null) {
			EvtTraceType.create();
		}
		return instance.get();
	}
	
	public static EvtTraceType get() {
		return instance.get();
	}
	
	public static class EvtTraceJobInfo{
		private Boolean isUpdate;

		public Boolean getIsUpdate() {
			return isUpdate;
		}

		public void setIsUpdate(Boolean isUpdate) {
			this.isUpdate = isUpdate;
		}
	}
	
}
