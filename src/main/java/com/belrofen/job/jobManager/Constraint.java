package com.belrofen.job.jobManager;

/**
 * A condition a job waits for before it runs. A stored constraint is made again by the factory
 * registered under its factory key (JobManagerFactories.getConstraintFactories).
 */
public interface Constraint {

    interface Factory {
    }
}
