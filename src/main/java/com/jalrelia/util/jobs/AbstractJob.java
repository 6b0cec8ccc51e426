/*
 * Base job whose done flag stays false until the subclass calls setJobDone.
 */
package com.jalrelia.util.jobs;

public abstract class AbstractJob implements IJob {
	private boolean jobDone = false;
	public abstract void doJob() throws Exception;
	@Override
	public boolean isDone() {
		return jobDone;
	}
	public void setJobDone(){
		jobDone = true;
	}
}
