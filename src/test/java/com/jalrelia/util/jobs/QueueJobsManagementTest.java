/*
 * Checks that the shared job queue keeps rerunning a job, even after it throws, until the job
 * marks itself done. Also checks that the queue still runs jobs after it has been stopped and
 * started again.
 */
package com.jalrelia.util.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class QueueJobsManagementTest {

	@Test
	public void aJobIsRunAgainUntilItIsDone() throws Exception {
		// A one-element array lets the anonymous job count its runs from inside the class.
		final int[] runs = new int[1];
		AbstractJob job = new AbstractJob() {
			@Override
			public void doJob() throws Exception {
				runs[0]++;
				// Run 1 throws, run 2 returns without finishing and run 3 marks the job done, so
				// exactly three runs are expected.
				if (runs[0] == 1) {
					throw new Exception("first run fails");
				}
				if (runs[0] == 3) {
					setJobDone();
				}
			}
		};
		QueueJobsManagement.getInstance().addJob(job);
		// Polls for up to 100 × 50 ms = 5 seconds and stops early once the queue is empty.
		for (int i = 0; i < 100 && QueueJobsManagement.getInstance().jobCountInQueue() > 0; i++) {
			Thread.sleep(50);
		}
		assertTrue(job.isDone());
		assertEquals(3, runs[0]);
		assertEquals(0, QueueJobsManagement.getInstance().jobCountInQueue());
	}

	@Test
	public void jobsRunAgainAfterAStopAndAStart() throws Exception {
		// Stops and restarts the same singleton queue with a pause in between; a job added after
		// the restart must still run.
		QueueJobsManagement.getInstance().stopJobs();
		Thread.sleep(200);
		QueueJobsManagement.getInstance().startJobs();
		AbstractJob job = new AbstractJob() {
			@Override
			public void doJob() throws Exception {
				setJobDone();
			}
		};
		QueueJobsManagement.getInstance().addJob(job);
		for (int i = 0; i < 100 && !job.isDone(); i++) {
			Thread.sleep(50);
		}
		assertTrue(job.isDone());
	}
}
