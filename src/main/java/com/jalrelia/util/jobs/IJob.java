package com.jalrelia.util.jobs;

/**
 * the interface for a job
 */
public interface IJob {
	/**
	 * do the work
	 * @throws Exception
	 */
	void doJob() throws Exception;
	boolean isDone();
}
