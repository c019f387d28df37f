package unnamed;

import java.util.Collection;

/**
 * Something with a set of package names and the install status they must have.
 */
public interface InstallTarget {

	public Collection getPackageNames();
	public InstallStatus getStatus();
	
}
