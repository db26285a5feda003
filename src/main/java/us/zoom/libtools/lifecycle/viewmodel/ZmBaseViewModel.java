/*
 * Base of the conference part's view models: a ViewModel that names itself for logs.
 */
package us.zoom.libtools.lifecycle.viewmodel;

import androidx.lifecycle.ViewModel;

public abstract class ZmBaseViewModel extends ViewModel {
    protected abstract String getTag();
}
