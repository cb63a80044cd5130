// Stand-in for a processing recipe of the host's processing mod, as ChancePatcher's reflection reads it.
package standin;

import java.util.List;

public class ProcessingRecipe {
	private final List<ProcessingOutput> results;

	public ProcessingRecipe(List<ProcessingOutput> results) {
		this.results = results;
	}

	public List<ProcessingOutput> getRollableResults() {
		return results;
	}
}
