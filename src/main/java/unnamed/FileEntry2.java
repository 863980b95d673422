/*
 * Pairs a file path with its data, loaded once from the default cache at construction; both fields
 * are final and the getters return them as stored.
 */
package unnamed;

import java.nio.file.Path;
import app.cache.BaseCache;
import app.cache.BufferStore;

/**
 * ファイルエントリ
 */
class FileEntry2 {
	final Path path;
	final BufferStore data;

	/**
	 * コンストラクタ
	 *
	 * @param path ファイルパス
	 */
	public FileEntry2(Path path) {
		this.path = path;
		data = BaseCache.defaultCache.load(path);
	}

	/**
	 * ファイルパス取得
	 */
	public Path getPath() {
		return path;
	}

	/**
	 * ファイルデータ
	 */
	public BufferStore getData() {
		return data;
	}
}
