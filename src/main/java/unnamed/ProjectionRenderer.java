package unnamed;

import bench.ClBuffer;
import bench.ClConstants;
import bench.ClException;
import bench.ClKernel;
import bench.RenderStats;

import app.cache.Bitmap;
import unnamed.AppConfig;
import app.effect.DemoFeature;

import geometry.Axis2;
import geometry.DoubleMatrix;
import unnamed.Matrix;
import geometry.Point2;
import geometry.Vector3;
import geometry.Vertex;

import com.jogamp.opencl.CLMemory;
import com.jogamp.opencl.CLProgram;

import annotations.NonNull;
import annotations.Nullable2;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;
import java.util.function.Supplier;

abstract public class ProjectionRenderer {

	private final static int CHANNEL_COUNT = 3;

	private final static float LOW_THRESHOLD = 0.5f;
	private final static float HIGH_THRESHOLD = 0.9f;

	@Nullable2
	private Matrix viewTransform = null;
	private double angularScale;
	private int offset = -10;
	protected ClBuffer<FloatBuffer> distanceBuffer;
	protected ClBuffer<ByteBuffer> maskBuffer;
	/**
	 * a kernelnek küldött csúcsok, csúcsonként 3 float + 2 int (20 bájt)
	 */
	protected ClBuffer<ByteBuffer> visibilityBuffer;
	/**
	 * a vetítési mátrix
	 */
	protected ClBuffer<FloatBuffer> inputBuffer;
	/**
	 * a vetítési mátrix inverze
	 */
	protected ClBuffer<FloatBuffer> resultBuffer;
	protected int workGroupSize = 16;
	/**
	 * rétegek száma
	 */
	private int layerCount = 0;
	@NonNull
	private final RenderStats context;
	protected ClKernel kernel;
	@NonNull
	private final AppConfig scene;
	final static private int batchSize = 50;
	protected List<RenderTask> passes = new ArrayList<>();
	private static final String[] STRINGS;

	// a kódolt szövegtábla feloldása
	static {
		String[] decoded = new String[145];
		int count = 0;
		String data = "";
		int length = data.length();
		char size = '&';
		int position = -1;
		int key = 118;
		boolean lastPart = false;
		while (true) {
			if (position + 1 + size > length) break;
			position++;
			char[] chars = data.substring(position, position + size).toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int mask;
				switch (i % 7) {
				case 0:
					mask = 76;
					break;
				case 1:
					mask = 5;
					break;
				case 2:
					mask = 100;
					break;
				case 3:
					mask = 102;
					break;
				case 4:
					mask = 35;
					break;
				case 5:
					mask = 57;
					break;
				default:
					mask = 21;
					break;
				}
				chars[i] = (char) (chars[i] ^ (key ^ mask));
			}
			decoded[count++] = new String(chars).intern();
			position += size;
			if (position < length) {
				size = data.charAt(position);
			} else if (lastPart) {
				break;
			} else {
				data = "";
				length = data.length();
				size = '\u0004';
				position = -1;
				key = 10;
				lastPart = true;
			}
		}
		STRINGS = decoded;
	}

	public RenderStats getContext() {
		return context;
	}

	public AppConfig getScene() {
		return scene;
	}

	public double getScale() {
		return angularScale;
	}

	/**
	 * a megjelenítési mátrix, vagy null
	 */
	@Nullable2
	public Matrix getViewTransform() {
		return viewTransform;
	}

	public void setViewTransform(@Nullable2 Matrix value) {
		viewTransform = value;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int o) {
		offset = o;
	}

	public List<RenderTask> getPasses() {
		return passes;
	}

	protected ProjectionRenderer() {
		super();
		context = Objects.requireNonNull(RenderStats.getInstance());
		scene = Objects.requireNonNull(AppConfig.getInstance());
	}

	/**
	 * releases the OpenCl data objects
	 */
	protected void releaseAll() {
		releaseBuffers();
	}

	/**
	 * releases the data objects if present
	 */
	protected void releaseBuffers() {
		inputBuffer = getContext().releaseBuffer(inputBuffer);
		resultBuffer = getContext().releaseBuffer(resultBuffer);
		releaseVisibility();
		maskBuffer = getContext().releaseBuffer(maskBuffer);
		distanceBuffer = getContext().releaseBuffer(distanceBuffer);
	}

	/**
	 * releases the vertex stream buffer
	 */
	protected void releaseVisibility() {
		visibilityBuffer = getContext().releaseBuffer(visibilityBuffer);
	}

	/** Prepares a render: the kernel and buffers ({@link #initialize}); a renderer with its own preparation overrides it. */
	@NonNull
	protected ImageResult prepare(@Nullable2 Matrix view, @NonNull ImageResult state) {
		return initialize(view, state);
	}

	/**
	 * kernel és bufferek előkészítése a rendereléshez
	 */
	@NonNull
	protected ImageResult initialize(@Nullable2 Matrix view, @NonNull ImageResult state) {
		setViewTransform(view);
		if (RenderStats.isVerbose()) {
			getContext().printInfo();
		}
		Log.logger.error(STRINGS[49] + StringUtil.format(getContext().getMemoryUsage()));
		CLProgram program = getContext().getProgram(STRINGS[97]);
		if (null == program) {
			Log.logger.error(STRINGS[53]);
			return ImageResult.ofStatus(ConversionStatus.COMPILE_FAILED);
		}
		kernel = getContext().findKernel(STRINGS[15]);
		if (null == kernel) {
			Log.logger.error(STRINGS[99]);
			return ImageResult.ofStatus(ConversionStatus.COMPILE_FAILED);
		}
		if (!getScene().initBuffers()) {
			return ImageResult.ofStatus(ConversionStatus.CREATE_BUFFERS);
		}
		if (!getScene().initFeatureBuffers(getScene().getFeature())) {
			return ImageResult.ofStatus(ConversionStatus.CREATE_BUFFERS);
		}
		Bitmap bitmap = state.getDepth();
		if (null == bitmap) {
			Log.logger.error(STRINGS[82]);
			return ImageResult.ofStatus(ConversionStatus.UNPREPARED);
		}
		updateScale(bitmap.getWidth());
		int totalPixels = bitmap.getWidth() * bitmap.getHeight();
		if (totalPixels <= 0) {
			Log.logger.error(STRINGS[65]);
			return ImageResult.ofStatus(ConversionStatus.UNPREPARED);
		}
		int maxBytes = (int) Math.min(getContext().getDevice().getMaxMemAllocSize() / 4.0F, 2.6786182E08F);
		int maxVertices = maxBytes / 20;
		int groups = getContext().groupCount(kernel, maxVertices / workGroupSize);
		int capacity = groups * workGroupSize;
		try {
			visibilityBuffer = getContext().createBuffer(capacity, 20, new CLMemory.Mem[] { CLMemory.Mem.READ_ONLY });
			maskBuffer = getContext().createBuffer(totalPixels, 28, new CLMemory.Mem[] { CLMemory.Mem.READ_WRITE });
			Log.logger.debug(STRINGS[7] + StringUtil.format(getContext().getMemoryUsage()));
		} catch (Exception e) {
			Log.logger.error(STRINGS[59] + e.getMessage() + STRINGS[45] + totalPixels + STRINGS[34] + maxBytes
					+ STRINGS[130] + capacity + STRINGS[10] + groups);
			Log.logger.error(Log.stackTrace(e));
			return ImageResult.ofStatus(ConversionStatus.CREATE_BUFFERS);
		}
		try {
			inputBuffer = getContext().createMatrixBuffer((DoubleMatrix) null);
			resultBuffer = getContext().createMatrixBuffer((DoubleMatrix) null);
		} catch (ClException e) {
			Log.logger.error(STRINGS[66] + e.getMessage() + STRINGS[24]);
			Log.logger.error(Log.stackTrace(e));
			return ImageResult.ofStatus(ConversionStatus.CREATE_BUFFERS);
		}
		if (getScene().isAborted()) {
			return ImageResult.ofStatus(ConversionStatus.ABORT);
		}
		return state.withStatus(ConversionStatus.SUCCESS);
	}

	private ConversionStatus uploadTransforms(Projector projector) {
		return setupPasses(projector.getNode(), projector.getMatrix());
	}

	private ConversionStatus setupPasses(ViewNode node, Matrix matrix) {
		return uploadMatrices(new DoubleMatrix(
				Angles.multiply(new Matrix[] { matrix, node.getWorldMatrix(false), getViewTransform() })));
	}

	/**
	 * a mátrixot és az inverzét a kernel bufferekbe írja
	 */
	private ConversionStatus uploadMatrices(DoubleMatrix matrix) {
		DoubleMatrix inverse = null;
		try {
			inverse = Angles.invert(matrix);
			getContext().writeMatrix(inputBuffer, matrix);
			getContext().writeMatrix(resultBuffer, inverse);
			if (!getContext().checkBuffer(inputBuffer, false)) {
				throw new ContextException(STRINGS[126], ConversionStatus.EXCEPTION);
			}
			if (!getContext().checkBuffer(resultBuffer, false)) {
				throw new ContextException(STRINGS[58], ConversionStatus.EXCEPTION);
			}
		} catch (Exception e) {
			Log.logger.error(STRINGS[106] + e.getMessage() + STRINGS[129] + getViewTransform() + STRINGS[41]
					+ inverse + STRINGS[25] + inputBuffer + STRINGS[117] + resultBuffer);
			Log.logger.error(Log.stackTrace(e));
			return ConversionStatus.CREATE_BUFFERS;
		}
		return ConversionStatus.SUCCESS;
	}

	@NonNull
	protected abstract ViewNode currentState();

	/**
	 * a bufferbe gyűlt adatokat képfájlba írja, debug
	 */
	public void convertToImage(ClBuffer<FloatBuffer> buffer, Bitmap bitmap) {
		FileCopier.write(bitmap.getImage(), STRINGS[138]);
		if (!getContext().readBuffer(buffer, true)) {
			return;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		BufferedImage v = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);

		FloatBuffer buf = buffer.map();
		for (int i = 0; i < width * height; i++) {
			float a = buf.get(i);
			int x = i / width;
			int y = i % width;
			if (a == 0) {
				v.setRGB(y, x, Color.BLACK.getRGB());
			} else if (a == Float.POSITIVE_INFINITY) {
				v.setRGB(y, x, Color.CYAN.getRGB());
			} else if (a == Float.NEGATIVE_INFINITY) {
				v.setRGB(y, x, Color.RED.getRGB());
			} else if (0 < a) {
				v.setRGB(y, x, Color.GREEN.getRGB());
			} else if (a < 0) {
				v.setRGB(y, x, Color.YELLOW.getRGB());
			} else if (Float.isNaN(a)) {
				v.setRGB(y, x, Color.GRAY.getRGB());
			} else {
				v.setRGB(y, x, Color.PINK.getRGB());
			}
		}
		FileCopier.write(v, STRINGS[20]);
	}

	protected abstract int computeSteps();

	@Deprecated
	public abstract boolean isReversed();

	public static float computeAngle(int faces) {
		return (float) (2d * Math.tan(2d * Math.PI / faces / 2d));
	}

	public double updateScale(int faces) {
		angularScale = computeAngle(faces);
		DemoFeature feature = getScene().getFeature();
		if (null != feature) {
			angularScale = getScale() / getScene().scaleOf(feature).value();
		}
		return getScale();
	}

	protected static Renderer createProjection(Shape polygon, Point2 samplePoint, double focalDistance) {
		if (polygon instanceof ConstraintItem) {
			var geometry = ((ConstraintItem) polygon);
			var bounds = geometry.getBounds();
			if (!BoundingBox.isValid(bounds)) {
				return null;
			}
			final Point2 worldCenter = bounds.getCenter();
			Matrix m = geometry.getTransform().getMatrix(false);

			Point2 acc = new Point2(worldCenter);
			if (null != m) {
				m.transform(acc);
			}

			final Vector3 centerToSample = Bounds.direction(samplePoint, acc);
			final Matrix viewTransform_ = Bounds.compose(samplePoint, Bounds.axis(), centerToSample);

			final Axis2 suggested = new Axis2();
			final Vertex vertices[] = bounds.getVertices(false);

			for (int i = 0; i < vertices.length; ++i) {
				// a csúcsot a nézet terébe viszi
				final Vertex pos = vertices[i];
				if (null != m) {
					m.transform(pos);
				}
				viewTransform_.transform(pos);
				final Vector3 relativePosition = new Vector3(pos);
				relativePosition.normalize();
				// nincs kielégítő lineáris vetület
				if (0f <= pos.z) {
					Log.logger.error(STRINGS[39]);

					return new FallbackRenderer(samplePoint, null, focalDistance);
				}

				final Axis2 degrees = new Axis2(Math.atan2(relativePosition.x, -relativePosition.z),
						Math.atan2(relativePosition.y, -relativePosition.z));
				suggested.x = Math.max(suggested.x, 2d * Math.abs(degrees.x));
				suggested.y = Math.max(suggested.y, Math.min(Math.PI, 2d * Math.abs(degrees.y)));
			}

			// túl széles látószögnél az egyszerű vetítés marad
			if (suggested.x > 0.9d * Math.PI || suggested.y > 0.9d * Math.PI) {
				return new FallbackRenderer(samplePoint, null, focalDistance);
			}

			Log.logger.debug(String.format(STRINGS[119], suggested.x * 180d / Math.PI, suggested.y * 180d / Math.PI));
			return new RenderSettings(
					new Projection(samplePoint, centerToSample, Bounds.axis(), suggested.x / 2d,
							suggested.y / 2d, 0.10d, 600.0d),
					null, focalDistance, 0d, geometry_ -> {
						return false;
					}, FrustumMode.PROJECT_BB_BERNARD);
		} else if (polygon instanceof Shape) {
			return new FallbackRenderer(samplePoint, null, focalDistance);
		}

		return null;
	}

	/**
	 * a csúcsfolyamot feldolgozó kernel futtatása
	 */
	synchronized private ConversionStatus executeKernel(int groupCount, Bitmap bitmap, Context2 cancelListener) {
		if (groupCount <= 0) {
			return ConversionStatus.SUCCESS;
		}

		ConversionStatus success = ConversionStatus.UNPREPARED;
		String message = "";

		if (null == getScene()) {
			message = STRINGS[1];
		} else if (getScene().isAborted()) {
			message = STRINGS[111];
			success = ConversionStatus.ABORT;
		} else if (null == bitmap) {
			message = STRINGS[109];
		} else if (layerCount < 0) {
			message = STRINGS[33];
		} else if (null == kernel) {
			message = STRINGS[75];
		} else if (null == visibilityBuffer) {
			message = STRINGS[140];
		} else if (null == distanceBuffer) {
			message = STRINGS[62];
		} else if (null == resultBuffer) {
			message = STRINGS[4];
		} else if (null == maskBuffer) {
			message = STRINGS[8];
		} else if (null == getScene().getGeometryBuffer()) {
			message = STRINGS[2];
		} else if (null == getScene().getSliceBuffer()) {
			message = STRINGS[83];
		} else if (null == getScene().getColorBuffer()) {
			message = STRINGS[123];
		} else if (null == getScene().getDepthBuffer()) {
			message = STRINGS[40];
		} else if (null == getScene().getFilterBuffer()) {
			message = STRINGS[56];
		} else {
			success = ConversionStatus.SUCCESS;
		}

		if (success != ConversionStatus.SUCCESS) {
			cancelListener.error(message);

			return success;
		}

		ClBuffer buffer_ = getScene().getGeometryBuffer();

		ContextException exception = null;

		try {
			kernel.begin();
		} catch (Exception e) {
			exception = new ContextException(STRINGS[124], ConversionStatus.OCL_KERNEL_ERROR, e);
		}

		if (exception == null) {
			try {
				kernel.reset();

				kernel
						.setArg(visibilityBuffer)
						.setIntArg(
								groupCount)
						.setIntArg(
								workGroupSize)
						.setIntArg(bitmap.getWidth())
						.setIntArg(bitmap.getHeight())
						.setArg(
								distanceBuffer)
						.setArg(buffer_)
						.setIntArg(
								layerCount)
						.setIntArg(getOffset())
						.setArg(resultBuffer)
						.setArg(getScene().getSliceBuffer())
						.setArg(maskBuffer)
						.setArg(
								getScene().getColorBuffer())
						.setArg(getScene().getDepthBuffer())
						.setArg(getScene().getFilterBuffer());
			} catch (Exception e) {
				exception = new ContextException(STRINGS[50], ConversionStatus.OCL_KERNEL_ERROR, e);
			}
		}

		final int workSize = getContext().groupCount(kernel, groupCount);

		if (exception == null) {
			try {
				if (getScene().isAborted()) {
					return ConversionStatus.SKIPPED;
				}

				if (!getContext().isBufferValid(visibilityBuffer)) {
					throw new Exception(STRINGS[137]);
				}
				kernel.run(0, workSize, 0, false);
			} catch (Exception e) {
				exception = new ContextException(STRINGS[93], ConversionStatus.OCL_KERNEL_ERROR, e);
			}
		}

		if (exception != null) {
			cancelListener.fail(String.valueOf(exception.getMessage())
					+ STRINGS[125]
					+ visibilityBuffer.describe() + STRINGS[110]
					+ groupCount + STRINGS[30]
					+ workGroupSize + STRINGS[61]
					+ bitmap.getWidth() + STRINGS[11]
					+ bitmap.getHeight() + STRINGS[73]
					+ distanceBuffer.describe()
					+ STRINGS[43]
					+ getScene().getGeometryBuffer().describe() + STRINGS[27]
					+ layerCount + STRINGS[69]
					+ getOffset() + STRINGS[28]
					+ resultBuffer.describe() + STRINGS[80]
					+ getScene().getSliceBuffer().describe() + STRINGS[101]
					+ maskBuffer.describe() + STRINGS[87]
					+ getScene().getColorBuffer().describe() + STRINGS[90]
					+ getScene().getDepthBuffer().describe() + STRINGS[128]
					+ getScene().getFilterBuffer().describe(),
					exception);

			return exception.getStatus();
		}

		return ConversionStatus.SUCCESS;
	}

	/**
	 * mintavételezés és a távolságmező számítása
	 */
	protected synchronized ConversionStatus renderProjection(Bitmap bitmap, @NonNull Context2 cancelListener) {
		final RenderStats context = getContext();

		final ClKernel k = context.findKernel(STRINGS[36]);
		final ClKernel radiusKernel = getContext().findKernel(STRINGS[19]);

		ConversionStatus success = ConversionStatus.MASK;
		String message = "";

		if (null == getScene()) {
			message = STRINGS[102];
		} else if (getScene().isAborted()) {
			message = STRINGS[115];
			success = ConversionStatus.ABORT;
		} else if (null == k) {
			message = STRINGS[121];
		} else if (null == radiusKernel) {
			message = STRINGS[86];
		} else if (null == inputBuffer) {
			message = STRINGS[85];
		} else if (null == getScene().getFilterBuffer()) {
			message = STRINGS[55];
		} else {
			success = ConversionStatus.SUCCESS;
		}

		if (success != ConversionStatus.SUCCESS) {
			Log.logger.error(STRINGS[98] + message);

			return success;
		}

		ContextException exception = null;

		if (null == bitmap) {
			cancelListener.error(STRINGS[144]);

			return ConversionStatus.UNPREPARED;
		} else if (!bitmap.isValid()) {
			cancelListener.error(STRINGS[76]);

			return ConversionStatus.UNPREPARED;
		}

		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();
		final int totalPixels = bitmapWidth * bitmapHeight;

		if (totalPixels <= 0) {
			cancelListener.error(STRINGS[104]);

			return ConversionStatus.UNPREPARED;
		}
		int mipmapCount = getContext().groupCount(k, totalPixels / 2);
		int blurCount = getContext().groupCount(radiusKernel, totalPixels);
		distanceBuffer = getContext().releaseBuffer(distanceBuffer);
		int textureCount = Settings2.get().sources().size();

		if (0 == textureCount) {
			Log.logger.error(STRINGS[81]);
		}

		// forrásonként és szeletenként 33 float
		if (((FloatBuffer) getScene().getSliceBuffer().map())
				.capacity() != textureCount * getScene().getSlices().size() * 33) {
			cancelListener.error(STRINGS[21]);

			return ConversionStatus.MASK;
		}

		setupPasses(currentState(), null);

		ClBuffer buffer_ = null;

		try {
			final BufferedImage image = bitmap.getImage();
			buffer_ = getContext().uploadImage(image, CLMemory.Mem.READ_ONLY);
			distanceBuffer = getContext().allocateBuffer(totalPixels, ClConstants.CL_FLOAT, 1,
					CLMemory.Mem.READ_WRITE);
		} catch (Exception e) {
			exception = new ContextException(STRINGS[6], ConversionStatus.CREATE_BUFFERS, e);
		}

		if (null == exception && null == buffer_) {
			exception = new ContextException(STRINGS[95], ConversionStatus.MASK);
		} else if (null == exception && null == distanceBuffer) {
			exception = new ContextException(STRINGS[9], ConversionStatus.MASK);
		}

		if (null == exception) {
			try {
				k.reset();
				k.setArg(distanceBuffer).setArg(maskBuffer).setArg(buffer_).setArg(getScene().getFilterBuffer())
						.setArg(inputBuffer).setArg(getScene().getSliceBuffer()).setIntArg(bitmapWidth)
						.setIntArg(bitmapHeight);

				radiusKernel.reset();
				radiusKernel.setArg(distanceBuffer).setIntArg(bitmapWidth).setIntArg(bitmapHeight);
			} catch (Exception e) {
				exception = new ContextException(STRINGS[14], ConversionStatus.MASK, e);
			}
		}

		if (null == exception) {
			try {
				k.begin();

				if (getContext().isBufferValid(getScene().getFilterBuffer())) {
					k.run(0, mipmapCount, 0);
				} else {
					exception = new ContextException(STRINGS[52], ConversionStatus.OCL_KERNEL_ERROR);
				}
			} catch (Exception e) {
				exception = new ContextException(STRINGS[113], ConversionStatus.OCL_KERNEL_ERROR, e);
			}
		}

		if (null == exception) {
			try {
				radiusKernel.begin();
				radiusKernel.run(0, blurCount, 0);
			} catch (Exception e) {
				exception = new ContextException(STRINGS[5], ConversionStatus.OCL_KERNEL_ERROR, e);
			}
		}

		if (exception != null) {
			success = exception.getStatus();
			cancelListener.error(STRINGS[134] + exception.getMessage()
					+ STRINGS[37]
					+ blurCount + STRINGS[135] + mipmapCount
					+ STRINGS[114]
					+ (null != distanceBuffer ? distanceBuffer.describe() : STRINGS[13])
					+ STRINGS[23]
					+ (null != maskBuffer ? maskBuffer.describe() : STRINGS[143])
					+ STRINGS[105]
					+ (null != inputBuffer ? inputBuffer.describe() : STRINGS[143])
					+ STRINGS[94]
					+ (null != getScene().getFilterBuffer() ? getScene().getFilterBuffer().describe()
							: STRINGS[143])
					+ STRINGS[100]
					+ (null != buffer_ ? buffer_.describe() : STRINGS[143])
					+ STRINGS[63]
					+ getScene().getSliceBuffer().describe() + STRINGS[136]
					+ bitmapWidth + STRINGS[16]
					+ bitmapHeight + STRINGS[57]
					+ Log.stackTrace(exception.getCause()));

			getContext().releaseBuffer(distanceBuffer);
		}

		Log.logger.debug(STRINGS[22]);

		getContext().releaseBuffer(buffer_);

		return success;
	}

	/**
	 * textúra mappolás
	 *
	 * @param bitmap_        a forrás bitmap
	 * @param target_        a célkép
	 * @param cancelListener hibák és állapot jelzése
	 */
	synchronized protected final ConversionStatus renderImage(Bitmap bitmap_, BufferedImage target_,
			@NonNull Context2 cancelListener) {
		ConversionStatus success = ConversionStatus.UNPREPARED;
		String message = "";

		if (null == getScene()) {
			message = STRINGS[64];
		} else if (getScene().isAborted()) {
			message = STRINGS[122];
			success = ConversionStatus.ABORT;
		} else if (null == bitmap_) {
			message = STRINGS[26];
		} else if (null == target_) {
			message = STRINGS[72];
		} else if (null == maskBuffer) {
			message = STRINGS[139];
		} else if (null == distanceBuffer) {
			message = STRINGS[127];
		} else if (null == inputBuffer) {
			message = STRINGS[120];
		} else if (null == getScene().getColorBuffer()) {
			message = STRINGS[92];
		} else if (null == getScene().getDepthBuffer()) {
			message = STRINGS[131];
		} else {
			final boolean cameraLooksNegative = isReversed();
			final boolean cameraOffsetNegative = getOffset() == -1;

			if (cameraLooksNegative != cameraOffsetNegative) {
				message = STRINGS[46] + getOffset();
			} else {
				success = ConversionStatus.SUCCESS;
			}
		}

		if (success != ConversionStatus.SUCCESS) {
			cancelListener.error(STRINGS[12] + message);

			return success;
		}

		ClBuffer bmInBuffer_ = null;
		ClBuffer bmOutBuffer_ = null;
		ClKernel k = null;

		final int w = bitmap_.getWidth();
		final int h = bitmap_.getHeight();

		final RenderStats context = getContext();
		k = context.findKernel(STRINGS[31]);

		if (null == k) {
			cancelListener.error(STRINGS[32]);

			success = ConversionStatus.COMPILE_FAILED;
		}

		final int totalPixels = w * h;
		final int copyPixels = getContext().groupCount(k, totalPixels);

		try {
			bmInBuffer_ = getContext().createTypedBuffer(totalPixels, ClConstants.CL_UCHAR,
					4, new CLMemory.Mem[] { CLMemory.Mem.WRITE_ONLY });
			bmOutBuffer_ = getContext().createTypedBuffer(totalPixels, ClConstants.CL_UCHAR,
					4, new CLMemory.Mem[] { CLMemory.Mem.WRITE_ONLY });
		} catch (Exception e) {
			cancelListener.error(STRINGS[0] + e.getMessage()
					+ "\n" + Log.stackTrace(e));

			success = ConversionStatus.CREATE_BUFFERS;
		}

		if (success == ConversionStatus.SUCCESS) {
			try {
				cancelListener.status(STRINGS[71]);
				k.reset();
				k
						.setArg(
								bmInBuffer_)
						.setArg(bmOutBuffer_)
						.setArg(
								maskBuffer)
						.setArg(
								distanceBuffer)
						.setArg(
								inputBuffer)
						.setIntArg(w)
						.setIntArg(h)
						.setArg(
								getScene().getColorBuffer())
						.setArg(getScene().getDepthBuffer())
						.setIntArg(
								getOffset());

				k.run(0, copyPixels, 0);
			} catch (Exception e) {
				String details = STRINGS[74] + e.getMessage()
						+ "\n" + Log.stackTrace(e) + "\n"
						+ STRINGS[91] + copyPixels
						+ STRINGS[60] + bmInBuffer_.describe()
						+ STRINGS[77] + bmOutBuffer_.describe()
						+ STRINGS[18] + maskBuffer.describe()
						+ STRINGS[51] + distanceBuffer.describe()
						+ STRINGS[17] + inputBuffer.describe()
						+ STRINGS[141] + w
						+ STRINGS[3] + h
						+ STRINGS[118] + getScene().getColorBuffer().describe()
						+ STRINGS[116] + getScene().getDepthBuffer().describe()
						+ STRINGS[48] + getOffset();
				cancelListener.error(details + STRINGS[89]);
				cancelListener.report(e);
				success = ConversionStatus.OCL_KERNEL_ERROR;
			}
		}

		if (success == ConversionStatus.SUCCESS) {
			Log.logger.debug(STRINGS[70]);

			try {
				final BufferedImage image = bitmap_.getImage();
				if (null == image) {
					Log.logger.error(STRINGS[103]);
				}

				cancelListener.status(STRINGS[42]);

				getContext().readImage(image, bmInBuffer_);
				getContext().readImage(target_, bmOutBuffer_);
			} catch (Exception e) {
				cancelListener.error(STRINGS[133] + e.getMessage()
						+ "\n" + Log.stackTrace(e));

				success = ConversionStatus.DL_BUFFERS;
			}
		}

		getContext().releaseBuffer(bmInBuffer_);
		getContext().releaseBuffer(bmOutBuffer_);

		return success;
	}

	private final void copyImageMask(BufferedImage source, BufferedImage target_, int offset_) {
		final RenderStats context = RenderStats.getInstance();
		ClKernel kernel = null;
		ClBuffer image = null;
		ClBuffer outputBuffer = null;

		final int w = target_.getWidth();
		final int h = target_.getHeight();

		kernel = context.findKernel(STRINGS[68]);
		final int iw = context.groupCount(kernel, w * h);

		try {
			image = getContext().uploadImagePixels(target_, CLMemory.Mem.READ_WRITE);
			outputBuffer = context.allocateMappedBuffer(iw, ClConstants.CL_CHAR, 1, CLMemory.Mem.READ_ONLY);
		} catch (Exception e) {
			Log.logger.error(STRINGS[67] + e.getMessage()
					+ "\n" + Log.stackTrace(e));

			getContext().releaseBuffer(image);
			getContext().releaseBuffer(outputBuffer);

			return;
		}

		IntBuffer colorData = (IntBuffer) image.map();
		final ByteBuffer t2i = (ByteBuffer) outputBuffer.map();

		try {
			// pixelenként 1, ha a szín nem nulla
			for (int cd = 0; cd < colorData.capacity(); cd++) {
				t2i.put((byte) (colorData.get() == 0 ? 0 : 1));
			}

			if (!context.checkBuffer(outputBuffer, false)) {
				throw new Exception(STRINGS[79]);
			}
		} catch (Exception e) {
			Log.logger.error(STRINGS[107] + e.getMessage()
					+ "\n" + Log.stackTrace(e));

			return;
		}

		try {
			kernel.reset();
			kernel.setArg(image).setArg(outputBuffer).setIntArg(w).setIntArg(h).setIntArg(CHANNEL_COUNT)
					.setFloatArg(LOW_THRESHOLD).setFloatArg(HIGH_THRESHOLD);
			kernel.run(0, iw, 0);

			getContext().readImage(target_, image);
		} catch (Exception e) {
			Log.logger.error(STRINGS[29] + e.getMessage()
					+ "\n" + Log.stackTrace(e));

			return;
		}

		getContext().releaseBuffer(outputBuffer);
		getContext().releaseBuffer(image);
	}

	/**
	 * a pufferbe gyűlt csúcsokat elküldi a kernelnek
	 */
	private final Supplier<ConversionStatus> createSupplier(@NonNull Bitmap bitmap_, @NonNull Context2 cancelListener,
			Sampler sampler, ByteBuffer buffer_, AtomicLong lineCount) {
		final Supplier<ConversionStatus> s = () -> {
			if (getScene().isAborted()) {
				return ConversionStatus.ABORT;
			}
			final int offset = buffer_.position();
			if (0 == offset) {
				return ConversionStatus.SUCCESS;
			}

			final int count = offset / 20;
			buffer_.rewind();

			long localCount = lineCount.addAndGet(count);
			Log.logger.debug(STRINGS[35] + count);

			cancelListener.accept(Float.valueOf(StringUtil.clamp(100.0f * localCount / sampler.total(), 0.0f, 100.0f)),
					localCount + Messages.format(STRINGS[108], new Object[0]));

			return executeKernel(count, bitmap_, cancelListener);
		};
		return s;
	}

	private final Predicate<TextUtil> createWriteFilter(ByteBuffer buffer_, Supplier<ConversionStatus> writeObserver,
			Predicate<Element2> filter_) {
		return (item) -> {
			VertexSet set = (VertexSet) item;

			if (null == filter_) {
				Iterator<?> it = set.iterator();
				while (it.hasNext()) {
					writeVertex(buffer_, writeObserver, (Element2) it.next());
				}
			} else {
				Iterator<?> it = set.iterator();
				while (it.hasNext()) {
					Element2 element = (Element2) it.next();
					if (filter_.test(element)) {
						writeVertex(buffer_, writeObserver, element);
					}
				}
			}

			set.clear();

			return !getScene().isAborted();
		};
	}

	protected final synchronized ImageResult render(RenderTask task, @NonNull Context2 cancelListener, long maxCount,
			ImageResult state) {
		if (!state.isSuccess()) {
			return ImageResult.ofStatus(ConversionStatus.UNPREPARED);
		}
		if (null == kernel) {
			getContext().dumpBuildLog();
			cancelListener.error(STRINGS[112]);
			return ImageResult.ofStatus(ConversionStatus.COMPILE_FAILED);
		}
		Sampler sampler = createSampler(task, maxCount);
		if (sampler.total() == 0L) {
			cancelListener.accept(Float.valueOf(-1.0f), Messages.format(STRINGS[47], new Object[0]));
		}
		ByteBuffer buffer = visibilityBuffer.map();
		buffer.rewind();
		AtomicLong lineCount = new AtomicLong(0L);
		ConversionStatus status = renderPasses(task,
				createSupplier(state.getDepth(), cancelListener, sampler, buffer, lineCount));
		if (status != ConversionStatus.SUCCESS) {
			return ImageResult.ofStatus(status);
		}
		if (lineCount.get() > sampler.total()) {
			cancelListener.warn(STRINGS[88] + lineCount.get() + "" + sampler.total());
		}
		return state.withStatus(getScene().isAborted() ? ConversionStatus.ABORT : ConversionStatus.SUCCESS);
	}

	/**
	 * egy csúcs a pufferbe, tele puffer esetén előbb kiüríti
	 */
	private final void writeVertex(ByteBuffer buffer_, Supplier<ConversionStatus> writeObserver, Element2 element) {
		int position = buffer_.position();
		if (buffer_.capacity() - position < 20) {
			ConversionStatus status = writeObserver.get();
			if (status != ConversionStatus.SUCCESS) {
				getScene().cancel();
				String message = status == ConversionStatus.ABORT ? STRINGS[142] : STRINGS[38] + status;
				throw new ContextException(message, status);
			}
		}
		try {
			buffer_.putFloat(element.getX()).putFloat(element.getY()).putFloat(element.getZ())
					.putInt(element.getIndex()).putInt(element.getGroup());
		} catch (Exception e) {
			throw new ContextException(STRINGS[96], ConversionStatus.CREATE_BUFFERS, e);
		}
	}

	private final Predicate<TextUtil> combineFilters(ProjectionSettings settings, Predicate<TextUtil> filter) {
		return item -> {
			if (!settings.test(item)) {
				return false;
			}
			return filter.test(item);
		};
	}

	private final ConversionStatus renderPasses(RenderTask task, Supplier<ConversionStatus> writeObserver) {
		for (Object entry : task.getProjectors()) {
			Projector projector = (Projector) entry;
			ProjectionSettings settings = projector.resolveSettings(task.getSettings());
			ConversionStatus status = uploadTransforms(projector);
			if (status != ConversionStatus.SUCCESS) {
				return status;
			}
			ConversionStatus layerStatus = prepareLayers(projector.getTarget(), task.getLayer());
			if (layerStatus != ConversionStatus.SUCCESS) {
				return layerStatus;
			}
			Predicate<TextUtil> writeFilter = createWriteFilter(visibilityBuffer.map(), writeObserver,
					projector.createFilter((TextUtil) null));
			Predicate<TextUtil> combined = null;
			if (writeFilter != null) {
				combined = combineFilters(settings, writeFilter);
			}
			ConversionStatus passStatus;
			if (writeFilter != null && combined != null) {
				passStatus = projector.traverse(combined);
			} else {
				passStatus = ConversionStatus.PROJECTION;
			}
			if (passStatus == ConversionStatus.SUCCESS && getScene().isAborted()) {
				passStatus = ConversionStatus.ABORT;
			}
			if (passStatus != ConversionStatus.SUCCESS) {
				Log.logger.error(STRINGS[78]);
				releaseBuffers();
				return passStatus;
			}
			// a maradék csúcsok elküldése
			ConversionStatus flushStatus = writeObserver.get();
			if (flushStatus != ConversionStatus.SUCCESS) {
				Log.logger.error(STRINGS[132]);
				return flushStatus;
			}
		}
		return ConversionStatus.SUCCESS;
	}

	protected final List<Projector> collectProjectors(boolean fromScene) {
		if (!fromScene) {
			return Settings2.get().projectors();
		}
		List<Projector> list = new ArrayList<>();
		Iterator<?> iterator = getScene().getItems().iterator();
		while (iterator.hasNext()) {
			SceneItem item = (SceneItem) iterator.next();
			if (item.getContent() instanceof ProjectorItem) {
				list.add(((ProjectorItem) item.getContent()).getProjector());
			}
		}
		return list;
	}

	private final ConversionStatus prepareLayers(ProjectionTarget target, int layer) {
		ViewNode targetView = target.getOwner().getView().getNode();
		ViewNode view = currentState();
		if (layer >= 0) {
			if (view == targetView) {
				layer = computeSteps();
			} else {
				layer = 0;
			}
			setOffset(layer);
		}
		if (!getScene().loadLayers(target, null, layer)) {
			layerCount = 0;
			releaseBuffers();
			return ConversionStatus.CREATE_BUFFERS;
		}
		layerCount = getScene().getLayerCount();
		if (layerCount < 0) {
			Log.logger.error(STRINGS[44] + layerCount);
			return ConversionStatus.CREATE_BUFFERS;
		}
		return ConversionStatus.SUCCESS;
	}

	private static Sampler createSampler(RenderTask task, long maxCount) {
		long start = System.currentTimeMillis();
		ProjectionSettings settings = task.getSettings();
		int factor = settings.getMode() == FrustumMode.EYE_BASED ? 4 : 50;
		List projectors = task.getProjectors();
		long limit = maxCount * factor;
		Sampler sampler = new Sampler(50, projectors);
		sampler.configure(settings);
		long end = System.currentTimeMillis();
		if (sampler.getAvailable() == 0L) {
			Log.logger.error(STRINGS[84]);
			return sampler;
		}
		sampler.limit(limit);
		double total = 1.0;
		for (Object entry : projectors) {
			total += ((VertexSet) ((Projector) entry).getGeometry()).getCount();
		}
		double percent = 100.0F * sampler.total() / total;
		Log.logger.info(String.format(STRINGS[54], settings.getMode(), sampler.total() / 1E06, total / 1E06,
				percent, sampler.getRatio(), sampler.getAvailable() / 1E06, end - start));
		return sampler;
	}
}
