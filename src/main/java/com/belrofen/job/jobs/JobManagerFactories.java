/*
 * Supplies string-keyed maps of job and constraint factories, and each call returns a new map
 * instance, so callers never share one map.
 */
package com.belrofen.job.jobs;

import android.app.Application;

import com.belrofen.job.jobManager.Constraint;
import com.belrofen.job.jobManager.Job;

import java.util.HashMap;
import java.util.Map;

public final class JobManagerFactories {
    public static Map<String, Job.Factory> getJobFactories(Application application) {
        return new HashMap<String, Job.Factory>() {
        };
    }

    public static Map<String, Constraint.Factory> getConstraintFactories(Application application) {
        return new HashMap<String, Constraint.Factory>() {
        };
    }
}
