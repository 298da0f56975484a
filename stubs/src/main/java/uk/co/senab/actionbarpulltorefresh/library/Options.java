// Stand-in for ActionBar-PullToRefresh (Options): the header layout, its transformer and the
// pull distance.
package uk.co.senab.actionbarpulltorefresh.library;

public class Options {

	float refreshScrollDistance = 0.5f;
	/**
	 * Defaults to 0 here; the library defaults to its own header layout.
	 */
	int headerLayout;
	HeaderTransformer headerTransformer;

	public static Builder create() {
		return new Builder();
	}

	public static class Builder {
		private final Options options = new Options();

		public Builder scrollDistance(float distance) {
			options.refreshScrollDistance = distance;
			return this;
		}

		public Builder headerLayout(int layoutId) {
			options.headerLayout = layoutId;
			return this;
		}

		public Builder headerTransformer(HeaderTransformer transformer) {
			options.headerTransformer = transformer;
			return this;
		}

		public Options build() {
			return options;
		}
	}
}
