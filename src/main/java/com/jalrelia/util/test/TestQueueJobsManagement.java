/*
 * Starts 200 threads that each spin on a shared volatile flag, then submit one job apiece to the
 * QueueJobsManagement singleton at nearly the same moment. Each job bumps a shared counter, prints
 * it with its name and the time, then sleeps.
 */
package com.jalrelia.util.test;

import com.jalrelia.util.jobs.IJob;
import com.jalrelia.util.jobs.QueueJobsManagement;

import java.io.IOException;
import java.util.Date;

import org.junit.Test;

public class TestQueueJobsManagement {
	private int jobDoneCounter = 0;
	private volatile boolean start = false;

	class Job implements Runnable {
		private String jobName = "";

		public Job(String jobName) {
			this.jobName = jobName;
		}

		public void run() {
			// Busy-waits until test() sets start, so all submissions arrive together.
			while (!start) {
				try {
					Thread.sleep(1);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			QueueJobsManagement.getInstance().addJob(new IJob() {
				private boolean jobDone = false;

				public void doJob() throws Exception {
					jobDoneCounter++;
					System.out.println(jobDoneCounter + jobName + new Date());
					// Math.random is in [0,1), so the sleep runs 0 to 4999 ms.
					Thread.sleep((long) Math.floor(5000 * Math.random()));
					jobDone = true;
				}

				public boolean isDone() {
					return jobDone;
				}

			});
		}
	}

	@Test
	public void test() throws IOException {
		for (int i = 0; i < 200; i++) {
			Thread thread = new Thread(new Job("job" + i));
			thread.start();
		}
		start = true;
		// Blocks on standard input so the test does not return while queued jobs still run.
		System.in.read();
	}

}
