package unnamed;

import java.util.concurrent.Future;

/**
 * 入力データ処理機能
 */
public interface Evaluator2 {
	/**
	 * 画像のマルチタスク処理をバインド
	 *
	 * @param renderer 画像処理
	 *
	 * @return マルチタスク
	 */
	public abstract Future<Boolean> evaluate(PageRenderer renderer);
}
