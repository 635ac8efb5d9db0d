/*
 * Creates the Repository on the first getRepository call and returns that same instance on every
 * later call.
 */
package component.module;

import data.repository.Repository;

public class DataModule {
    private Repository repository;

    public Repository getRepository() {
        if (repository == null) {
            repository = provideRepository();
        }
        return repository;
    }

    private Repository provideRepository() {
        return new Repository();
    }
}
