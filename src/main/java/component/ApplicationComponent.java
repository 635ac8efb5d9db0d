/*
 * Holds one ThreadingModule and one DataModule, created with the component, so every caller of the
 * same component gets the same modules.
 */
package component;

import component.module.DataModule;
import component.module.ThreadingModule;

public class ApplicationComponent {
    private ThreadingModule threadingModule = new ThreadingModule();
    private DataModule dataModule = new DataModule();

    public ThreadingModule getThreadingModule() {
        return threadingModule;
    }

    public DataModule getDataModule() {
        return dataModule;
    }
}
