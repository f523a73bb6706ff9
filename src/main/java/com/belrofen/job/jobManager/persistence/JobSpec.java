package com.belrofen.job.jobManager.persistence;

import androidx.annotation.NonNull;

import java.util.Objects;

/**
 * A stored job: its id and the key of the Job.Factory that makes it again. Equal ids and keys
 * are the same job.
 */
public final class JobSpec {

  private final String id;
  private final String factoryKey;

  public JobSpec(@NonNull String id, @NonNull String factoryKey) {
    this.id         = id;
    this.factoryKey = factoryKey;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    JobSpec that = (JobSpec) o;
    return Objects.equals(id, that.id) &&
           Objects.equals(factoryKey, that.factoryKey);
  }

  @Override
  public int hashCode() {
    return Objects.hash(id, factoryKey);
  }
}
