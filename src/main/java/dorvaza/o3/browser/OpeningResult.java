/*
 * Holds what an opening produced: the BrowserCube, and optionally a CubeViewModel, a
 * BrowserViewModel and the failed server-rules data. Every field may be null and has a setter, so
 * readers must check which parts are present.
 */
package dorvaza.o3.browser;

public class OpeningResult {
	private BrowserCube browserCube;

	private CubeViewModel cubeViewModel;

	private BrowserViewModel viewModel;

	private ServerRulesData serverRulesData;

	public OpeningResult() {}

	public OpeningResult(BrowserCube browserCube) {
		this(browserCube, null, null, null);
	}

	/**
	 * The cube is taken from the view model, so a null view model throws NullPointerException
	 * here.
	 */
	public OpeningResult(CubeViewModel cubeViewModel) {
		this(cubeViewModel.getBrowserCube(), cubeViewModel, null, null);
	}

	public OpeningResult(BrowserCube browserCube, CubeViewModel cubeViewModel,
			BrowserViewModel viewModel, ServerRulesData serverRulesData) {
		this.browserCube = browserCube;
		this.cubeViewModel = cubeViewModel;
		this.viewModel = viewModel;
		this.serverRulesData = serverRulesData;
	}

	public BrowserCube getBrowserCube() {
		return browserCube;
	}

	public void setBrowserCube(BrowserCube browserCube) {
		this.browserCube = browserCube;
	}

	public CubeViewModel getCubeViewModel() {
		return cubeViewModel;
	}

	public void setCubeViewModel(CubeViewModel cubeViewModel) {
		this.cubeViewModel = cubeViewModel;
	}

	public BrowserViewModel getViewModel() {
		return viewModel;
	}

	public void setViewModel(BrowserViewModel viewModel) {
		this.viewModel = viewModel;
	}

	public ServerRulesData getServerRulesData() {
		return serverRulesData;
	}

	public void setServerRulesData(ServerRulesData serverRulesData) {
		this.serverRulesData = serverRulesData;
	}
}
