/*
 * Runs queued jobs one at a time on a single background worker thread, in the order they were
 * added, and keeps run statistics. Callers add jobs with addJob. The worker peeks at the head,
 * runs it, and removes it only once it reports done. It sleeps 50 ms whenever the queue is empty
 * or a pass breaks off. The singleton starts its worker the first time getInstance is called.
 */
package com.jalrelia.util.jobs;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.commons.lang.time.StopWatch;
import org.apache.log4j.Logger;

public class QueueJobsManagement 
{
	private Logger logger = Logger.getLogger(QueueJobsManagement.class);
	private Queue<IJob> jobs = new ConcurrentLinkedQueue<IJob>();
	private Thread jobThread = new Thread(new JobExecutor());
	private volatile boolean stop = false;
	private AtomicInteger jobCountUp = new AtomicInteger();
	/**
	 * These start at the extreme values so the first measured cost replaces both; until a job
	 * finishes they read Long.MAX_VALUE and Long.MIN_VALUE.
	 */
	private AtomicLong shortestCost = new AtomicLong(Long.MAX_VALUE);
	private AtomicLong longestCost = new AtomicLong(Long.MIN_VALUE);
	
	class JobExecutor implements Runnable{
		@Override
		public void run() {
			while(!stop)
			{
				while(jobs.peek()!=null)
				{
					// The job is only peeked, not polled, so a job that returns without marking
					// itself done is run again right away.
					IJob job = jobs.peek();
					// Counts every attempt, including reruns of the same job, not distinct jobs.
					jobCountUp.addAndGet(1);
					try {
						// A job that is already done ends this pass, and the finally block removes
						// it before the worker sleeps.
						if(job.isDone()){
							break;
						}
						
						StopWatch sw = new StopWatch();
						sw.start();
						job.doJob();
						
						long cost = sw.getTime();
						if(shortestCost.get()>cost){
							shortestCost.set(cost);
						}
						if(longestCost.get()<cost){
							longestCost.set(cost);
						}
					} catch (Throwable ex) {
						logger.error("任务调度失败，任务终止，原因："+ex.getMessage(),ex);
						// A failing job that has not marked itself done stays at the head and is
						// retried after the sleep.
						break;
					} finally {
						if(job.isDone()){
							jobs.remove(job);
						}
					}
				}
				
				try {
					Thread.sleep(50);
				} catch (InterruptedException ex) {
					logger.error(ex);
				}
			}
		}
	}

	private static class SingletonHolder { 
		private static final QueueJobsManagement INSTANCE = new QueueJobsManagement();
	}
	private QueueJobsManagement(){
		startJobs();
	}
	public static QueueJobsManagement getInstance() {
		return SingletonHolder.INSTANCE;
	}
	
	public void addJob(IJob job)
	{
		synchronized (jobs) {
			jobs.add(job);
		}
	}
	
	public void  startJobs(){
		stop = false;
		// A stopped worker has ended and can't be started again, so a new one takes its place.
		if (!jobThread.isAlive()) {
			jobThread = new Thread(new JobExecutor());
			jobThread.start();
		}
	}
	
	public void stopJobs(){
		// The worker sees this only after its inner loop drains or breaks, and it exits after the
		// following sleep.
		stop = true;
	}
	
	public int jobCountWhenUp(){
		return jobCountUp.get();
	}
	
	public int jobCountInQueue(){
		return jobs.size();
	}
	
	public long longestCost(){
		return longestCost.get();
	}
	
	public long shortestCost(){
		return shortestCost.get();
	}
}
