package com.belrofen.job.jobManager;

/**
 * A unit of background work run by the job manager. A stored job is made again by the factory
 * registered under its factory key (JobManagerFactories.getJobFactories).
 */
public abstract class Job {

    public interface Factory {
    }
}
