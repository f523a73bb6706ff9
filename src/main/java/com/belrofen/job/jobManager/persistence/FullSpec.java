/*
 * Bundles one job spec with its constraint and dependency specs into a single value whose equality
 * and hash cover all three parts.
 */
package com.belrofen.job.jobManager.persistence;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.Objects;

public final class FullSpec {

  private final JobSpec                     jobSpec;
  private final List<ConstraintSpec> constraintSpecs;
  private final List<DependencySpec>        dependencySpecs;

  public FullSpec(@NonNull JobSpec jobSpec,
                  @NonNull List<ConstraintSpec> constraintSpecs,
                  @NonNull List<DependencySpec> dependencySpecs)
  {
    // The lists are kept by reference, so later changes made through the caller's list show
    // through the getters and alter equals and hashCode.
    this.jobSpec          = jobSpec;
    this.constraintSpecs = constraintSpecs;
    this.dependencySpecs = dependencySpecs;
  }

  public @NonNull JobSpec getJobSpec() {
    return jobSpec;
  }

  public @NonNull List<ConstraintSpec> getConstraintSpecs() {
    return constraintSpecs;
  }

  public @NonNull List<DependencySpec> getDependencySpecs() {
    return dependencySpecs;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    FullSpec fullSpec = (FullSpec) o;
    // List equality depends on order, so the same constraints in a different order make two
    // FullSpecs unequal.
    return Objects.equals(jobSpec, fullSpec.jobSpec) &&
            Objects.equals(constraintSpecs, fullSpec.constraintSpecs) &&
            Objects.equals(dependencySpecs, fullSpec.dependencySpecs);
  }

  @Override
  public int hashCode() {
    return Objects.hash(jobSpec, constraintSpecs, dependencySpecs);
  }
}
