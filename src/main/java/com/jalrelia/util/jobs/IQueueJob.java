package com.jalrelia.util.jobs;

/**
 * Extends the job contract with a name for each job.
 */
public interface IQueueJob extends IJob {
	String name();
}
