/*
 * Holds one shape's node and weight arrays and its bounding box, set through two setters that can
 * each write a debug line; setBounds may also reset the Config4 flags.
 */
package unnamed;

import geometry.ColorBuffer;

/**
 * 形状データクラス
 */
public class ShapeData {
	/**
	 * Null until setData is called; setData keeps the given arrays by reference, so later edits by
	 * the caller show through the getters.
	 */
	private ColorBuffer[] nodes = null;
	private float[] weights = null;
	/**
	 * The four bounds stay 0 until setBounds assigns them together.
	 */
	private float left;
	private float top;
	private float right;
	private float bottom;
	/**
	 * Filled by the static initializer below; index 0 is logged by setData and index 1 by
	 * setBounds.
	 */
	private static final String[] logMessages;

	public ColorBuffer[] getNodes() {
		return nodes;
	}

	public float[] getWeights() {
		return weights;
	}


	public float getLeft() {
		return left;
	}

	public float getTop() {
		return top;
	}

	public float getRight() {
		return right;
	}

	public float getBottom() {
		return bottom;
	}

	/**
	 * 形状情報を設定
	 *
	 * @param nodes 形状配列
	 * @param weights 重み配列
	 * @param verbose 出力ログステータス
	 */
	public void setData(ColorBuffer[] nodes, float[] weights, boolean verbose) {
		this.nodes = nodes;
		this.weights = weights;
		if(verbose) {
			Log.logger.debug(logMessages[0]
			);
		}
	}

	/**
	 * 境界を設定
	 *
	 * @param left 左座標
	 * @param top 上座標
	 * @param right 右座標
	 * @param bottom 下座標
	 * @param verbose 出力ログステータス
	 */
	public void setBounds(float left, float top, float right, float bottom, boolean verbose) {
		String[] ss = Config4.getFlags();
		this.left = left;
		String[] ss1 = ss;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		if(verbose) {
			Log.logger.debug(logMessages[1]
			);
		}
		// Runs after the bounds are stored, so they are set whether or not the flags are replaced
		// with a one-element array.
		if(RuntimeState.getInstance() == null) {
			Config4.setFlags(new String[1]);
		}
	}

	// 暗号化された文字列を復号
	static {
		String local[] = new String[2];
		int local1 = 0;
		String s = "";
		int j = "".length();
		char partLength = '3';
		int i1 = -1;
		while(true) {
			if (i1 + 1 + partLength > j) { logMessages = local; break; }
			i1++;
			char ac[] = s.substring(i1, i1 + partLength).toCharArray();
			int j1 = 0;
			do {
				char c;
				switch(j1 % 7) {
				case 0: // '\0'
				    c = 23;
				    break;

				case 1: // '\001'
				    c = 64;
				    break;

				case 2: // '\002'
				    c = 25;
				    break;

				case 3: // '\003'
				    c = 68;
				    break;

				case 4: // '\004'
				    c = 66;
				    break;

				case 5: // '\005'
				    c = 86;
				    break;

				default:
				    c = 43;
				    break;
				}
				ac[j1] = (char)(ac[j1] ^ (15 ^ c));
				j1++;
			} while(j1 < ac.length);
			local[local1++] = (new String(ac)).intern();
			if((i1 += partLength) < j) {
				partLength = s.charAt(i1);
			} else {
				logMessages = local;
				break;
			}
		}
	}
}
