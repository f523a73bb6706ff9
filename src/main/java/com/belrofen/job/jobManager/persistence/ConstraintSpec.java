package com.belrofen.job.jobManager.persistence;

import androidx.annotation.NonNull;

import java.util.Objects;

/**
 * One stored constraint of a job: the job's id and the key of the Constraint.Factory that makes
 * the constraint again. Equality and hash use both, like DependencySpec.
 */
public final class ConstraintSpec {

  private final String jobSpecId;
  private final String factoryKey;

  public ConstraintSpec(@NonNull String jobSpecId, @NonNull String factoryKey) {
    this.jobSpecId  = jobSpecId;
    this.factoryKey = factoryKey;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    ConstraintSpec that = (ConstraintSpec) o;
    return Objects.equals(jobSpecId, that.jobSpecId) &&
           Objects.equals(factoryKey, that.factoryKey);
  }

  @Override
  public int hashCode() {
    return Objects.hash(jobSpecId, factoryKey);
  }
}
