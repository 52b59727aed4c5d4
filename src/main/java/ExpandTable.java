import java.util.Vector;

public class ExpandTable {
	
	// parallel lists, one entry per expand record:
	// minimum length, prefix and expand text
	Vector lengths;
	Vector prefixes;
	Vector expansions;

	public void setLengths(Vector v) {
		lengths = v;
	}
	public void setPrefixes(Vector v) {
		prefixes = v;
	}
	public void setExpansions(Vector v) {
		expansions = v;
	}
	public Vector getLengths() {
		return lengths;
	}
	public Vector getPrefixes() {
		return prefixes;
	}
	public Vector getExpansions() {
		return expansions;
	}

	public void finish() {
	}

	public void reset() {
	}

} // class
