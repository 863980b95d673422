/*
 * Renders the current scene into an ARGB image and a matching depth bitmap using OpenCL. render
 * builds an empty result, then calls prepare to set up the context, program, kernel and device
 * buffers. It runs a setup kernel, hands a tile-based RenderTask to the inherited render overload,
 * and converts the depth data with renderImage. prepare and render share the kernel and buffer
 * fields, and render releases them at the end of its main path. Progress reaches the LogWriter
 * from 0 to 100, with the inner render mapped into the 10 to 80 band.
 */
package unnamed;

import app.progress.LogWriter;
import bench.ClConstants;
import bench.ClContext;
import bench.ClException;
import bench.ClKernel;

import com.jogamp.opencl.CLMemory;
import com.jogamp.opencl.CLProgram;

import annotations.NonNull;
import annotations.Nullable2;

import app.cache.Bitmap;
import unnamed.Resolution;

import geometry.Axis2;
import geometry.BufferSource;
import unnamed.Matrix;
import geometry.Point2;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.util.Objects;

import lombok.SneakyThrows;

/**
 * Renderer with OpenCl.
 */

public class OpenClRenderer extends ProjectionRenderer{

    /**
     * Taken from entry 17 of the string table once the static block finishes.
     */
    public static final String kernelName;
    public static final ImageFormat imageFormat;
    /**
     * Project settings of this renderer
     */
    @NonNull
    private Project settings;
    /**
     * Text looked up by fixed index, including the names passed to buildProgram and createKernel,
     * the keys given to Messages.get and log message parts.
     */
    private static final String[] strings5;

    static {
        // Fills a 25-slot table from packed literals. Each entry is a run whose length is the
        // character just before it, and each character is XOR-ed with a key and a salt cycling
        // over seven positions. When the first literal is used up, parsing restarts on a second
        // literal with a different key and start length.
        String[] decoded = new String[25];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\r';
        int position = -1;

        outer:
        while (true) {
            // Both exits from the loop assign strings5, kernelName and imageFormat, so the final
            // fields are always set.
            if (position + 1 + chunkLength > packedLength) { strings5 = decoded; kernelName = strings5[17]; imageFormat = ImageFormat.PNG; break; }
            int key = 21;
            position++;
            String chunk = packed.substring(position, position + chunkLength);
            int mode = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int index = 0;
                // a chunk of at most one character is decoded before its length is checked
                do {
                    int salt;
                    switch (index % 7) {
                        case 0:
                            salt = 0x77;
                            break;
                        case 1:
                            salt = 0x2E;
                            break;
                        case 2:
                            salt = 0x62;
                            break;
                        case 3:
                            salt = 0x12;
                            break;
                        case 4:
                            salt = 0x5C;
                            break;
                        case 5:
                            salt = 0x4C;
                            break;
                        default:
                            salt = 0x4A;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (key ^ salt));
                    index++;
                } while (index < chars.length);
                String value = new String(chars).intern();
                // Mode -1 marks reading the first literal and mode 0 the second; in mode 0,
                // running out of text ends the whole parse instead of switching literals.
                switch (mode) {
                    case 0:
                        decoded[count++] = value;
                        position += chunkLength;
                        if (position < packedLength) {
                            chunkLength = packed.charAt(position);
                            break;
                        }
                        strings5 = decoded;
                        kernelName = strings5[17];
                        imageFormat = ImageFormat.PNG;
                        break outer;
                    default:
                        decoded[count++] = value;
                        position += chunkLength;
                        if (position < packedLength) {
                            chunkLength = packed.charAt(position);
                            continue outer;
                        }
                        packed = "";
                        packedLength = packed.length();
                        chunkLength = '\"';
                        position = -1;
                        break;
                }
                key = 101;
                position++;
                chunk = packed.substring(position, position + chunkLength);
                mode = 0;
            }
        }
    }

    /**
     * Stores the project and sets the initial view transform.
     *
     * @param startMatrix Initial state of view transform
     */
    public OpenClRenderer(@Nullable2 Matrix startMatrix, @NonNull Project project) {
        super();
        // A null project fails at once with a NullPointerException carrying a table message; a
        // null start matrix goes straight to setViewTransform.
        this.settings = Objects.requireNonNull(project, strings5[9]);
        this.setViewTransform(startMatrix);
    }

    @Override
    public boolean isReversed() {
        return true;
    }

    @NonNull
    public ImageResult createResult(final Resolution resolution) {
        int width, height;
        // A null resolution falls back to Resolution.defaultDim. The depth bitmap is derived from
        // the new ARGB image, and the result is marked SUCCESS before any rendering happens.
        if (resolution != null){
            width = resolution.getWidth();
            height = resolution.getHeight();
        }else{
            width = Resolution.defaultDim.getWidth();
            height = Resolution.defaultDim.getHeight();
        }
        BufferedImage rgbImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Bitmap depthImage = Bitmap.fromImage(rgbImage);
        return new ImageResult(rgbImage, depthImage, null, ConversionStatus.SUCCESS);
    }

    /**
     * Render the current scene to an image.
     *
     * @param startMatrix Optional initial view matrix
     * @return Rendered image result
     */
    @SneakyThrows
    @NonNull
    public synchronized ImageResult render(Matrix startMatrix, Resolution resolution,
                                           @NonNull LogWriter log) {
        // The start time feeds the duration logged on success. The method is synchronized because
        // both this method and prepare write the shared kernel and buffer fields.
        long startT = System.currentTimeMillis();
        // A missing start matrix becomes the identity, so the origin built below is (0, 0, 0).
        if (startMatrix == null) {
            startMatrix = new Matrix();
            startMatrix.setIdentity();
        }
        ImageResult result = this.createResult(resolution);
        log.accept(0f, Messages.get(strings5[8]));
        // prepare returns the same result with a new status; any status other than SUCCESS ends
        // the render at the check below.
        result = this.prepare(startMatrix, result);

        Dimension dim = result.getSize();
        // One work item per pixel: a 640 by 480 image gives 307200.
        int totalSize = dim.width * dim.height;

        int workSize = this.getContext().getWorkSize(kernel, totalSize);

        // A failed preparation returns a new result that holds only the status, so the images are
        // dropped.
        if (!result.isSuccess())
            return ImageResult.ofStatus(result.getStatus());
        try {
            // create results distance buffer
            distanceBuffer = this.getContext().createTypedBuffer(1,
                    ClConstants.CL_FLOAT, 1, CLMemory.Mem.READ_WRITE);
            // The setup kernel receives the mask buffer and the pixel count and is queued over the
            // full work size.
            ClKernel setupKernel = this.getContext().createKernel(strings5[3]);
            setupKernel.rewind();
            setupKernel.putArg(maskBuffer).putInt(totalSize);
            setupKernel.enqueue(0, workSize, 0);
            // The distance buffer is checked only after the setup kernel is queued; when it is
            // null, the buffers are released and ABORT is returned.
            if (distanceBuffer == null) {
                this.releaseBuffers();
                return ImageResult.ofStatus(ConversionStatus.ABORT);
            }

            // The origin is the translation column of the start matrix.
            final Point2 origin = new Point2(startMatrix.m03, startMatrix.m13, startMatrix.m23);
            final TileGrid grid = new TileGrid(origin, null, this.getScale());
            log.accept(10f, Messages.get(strings5[21]));
            final Axis2 extent = grid.getExtent();
            final double rotZoom = Math.atan(this.getScale());
            // Example: with scale 1, atan gives about 0.785, so a 100 by 100 extent yields 100 /
            // 0.785 * 100 / 0.785, about 16211.
            final long cachedSize = (long) (extent.x / rotZoom * extent.y / rotZoom);
            final RenderTask task = new RenderTask(grid, this.collectProjectors(false), -1);
            // Maps inner progress p to p * 0.7 + 10, so 0 to 100 lands in 10 to 80 and 50 becomes
            // 45; a null progress passes through as null.
            final LogWriter subLog = log.wrap((on, msg) -> log.accept(
                on == null ? null : on * 0.7f + 10f, msg));
            result = this.render(task, subLog, cachedSize, result);

        } catch (Exception err) {
            // Any exception in the setup or inner render step is logged with its stack trace and
            // becomes OCL_KERNEL_ERROR; the method then carries on to release the buffers.
            Log.logger.error(strings5[14] + err.getMessage() + "\n" + Log.stackTrace(err));
            result = ImageResult.ofStatus(ConversionStatus.OCL_KERNEL_ERROR);
        }


        log.accept(80f, Messages.get(strings5[23]));
        // renderImage runs only on success, and its returned status replaces the result's status.
        if (result.isSuccess())
            result = result.withStatus(
                    this.renderImage(result.getDepth(), result.getRgbImage(), log));

        // Reached on both success and kernel error, so device buffers are freed on those paths.
        this.releaseBuffers();

        // common ending code for successful renders
        if (result.isSuccess()) {
            long endT = System.currentTimeMillis();
            // Elapsed time is logged in seconds: 2500 ms prints as 2.5.
            Log.logger.debug(String.format(strings5[20], (endT - startT) / 1000f));
            log.accept(100f, Messages.get(strings5[18]));
        } else {
            // A failure reports through log.fail instead of a final 100 percent step.
            log.fail(strings5[6]);
        }
        return result;
    }

    /**
     * Prepare the OpenCL engine and the buffers for a render task.
     * <p>
     * Returns the given result with the status of the preparation.
     *
     * @param startMatrix Initial view matrix
     * @param result      An empty container for rendered image
     * @return The result carrying the preparation status
     */
    @Override
    @SneakyThrows
    @NonNull
    protected ImageResult prepare(@Nullable2 Matrix startMatrix,
                                  @NonNull ImageResult result) {
        // 1. create context
        try {
            // The view transform is set first. A context is created only when ClContext reports
            // OpenCL as available; otherwise later calls use whatever getContext returns. Each
            // catch in this method rethrows unchanged, and @SneakyThrows lets checked exceptions
            // leave without a throws clause.
            this.setViewTransform(startMatrix);
            if (ClContext.isAvailable())
                this.getContext().create();
        }catch (Exception e){
            throw e;
        }

        // 2. prepare code that will run
        Log.logger.error(strings5[7] + StringUtil.toText(this.getContext().getInfo()));
        // A null program means the build failed, and the result becomes COMPILE_FAILED.
        CLProgram program = this.getContext().buildProgram(strings5[5]);
        try{
            if (program == null) {
                Log.logger.error(strings5[1]);
                return result.withStatus(ConversionStatus.COMPILE_FAILED);
                }
        } catch (Exception err) {
            throw err;
        }
        // 3. prepare kernel
        try {
            // The kernel is kept in a field because render sizes its work from it, as does the
            // visibility buffer below.
            kernel = this.getContext().createKernel(strings5[22]);
            if (kernel == null) {
                Log.logger.error(strings5[19]);
                return result.withStatus(ConversionStatus.COMPILE_FAILED);
            }
        } catch (Exception err) {
            throw err;
        }
        // 4. Prepare input/scene buffers
        try {
            // Scene buffers are created before the scene data is uploaded; either step returning
            // false yields CREATE_BUFFERS.
            if (!this.getScene().createBuffers())
                return result.withStatus(ConversionStatus.CREATE_BUFFERS);
        } catch (Exception e){
            throw e;
        }

        try {
            if (!this.getScene().uploadBuffers(this.getScene().getData()))
                return result.withStatus(ConversionStatus.CREATE_BUFFERS);
        } catch(Exception e){
            throw e;
        }

        final Bitmap depth = result.getDepth();
        try {
            // The depth bitmap supplies the size for scaling and allocation, so a null one stops
            // with UNPREPARED.
            if (depth == null) {
                Log.logger.error(strings5[16]);
                return result.withStatus(ConversionStatus.UNPREPARED);
            }
        } catch (Exception e){
            throw e;
        }

        // The scale is updated from the depth width before the pixel count is checked.
        this.updateScale(depth.getWidth());
        final int totalSize = depth.getWidth() *
                depth.getHeight();
        try {
        // A zero width or height gives 0 pixels and stops here with UNPREPARED.
        if (totalSize <= 0) {
            Log.logger.error(strings5[4]);
            return result.withStatus(ConversionStatus.UNPREPARED);
        }
        }catch (Exception e) {
            throw e;
        }

        // 5. get the maximum allocation size and scale it down to be safe
        final int maxMemory = (int) Math.min(
                this.getContext().getDevice().getMaxMemAllocSize() / 4.0F,
                2.6786182E08F);
        // maxMemory is a quarter of the device's largest allocation, capped at a fixed limit.
        // Dividing it by 20, the same factor passed to createBuffer for the visibility buffer,
        // gives the count that fits. Example: a 400,000,000-byte limit gives 100,000,000, then
        // 5,000,000.
        final int availableSize = maxMemory / 20;
        final int groupCount =
                this.getContext().getWorkSize(kernel, availableSize / workGroupSize);
        // The visibility count is a whole multiple of workGroupSize.
        final int visibilitySize = groupCount * workGroupSize;
        try {
            // 6. create the output buffers
            visibilityBuffer = this.getContext().createBuffer(visibilitySize,
                    20, CLMemory.Mem.READ_ONLY);
            // The mask buffer is sized by the pixel count and is read-write because the setup
            // kernel in render uses it.
            maskBuffer = this.getContext().createBuffer(totalSize,
                    28, CLMemory.Mem.READ_WRITE);
            Log.logger.debug(strings5[12] + StringUtil.toText(this.getContext().getInfo()));
        } catch (Exception err) {
            // The log lists the pixel count, memory cap, visibility size and group count to help
            // trace a failed allocation.
            Log.logger.error(strings5[15] + err.getMessage() + strings5[24] +
            totalSize + strings5[0] + maxMemory + strings5[2] +
                    visibilitySize + strings5[13] +
                    groupCount);
            Log.logger.error(Log.stackTrace(err));
            return result.withStatus(ConversionStatus.CREATE_BUFFERS);
        }
        try {
            // The input and result buffers start with no source data.
            inputBuffer = this.getContext().createDataBuffer((BufferSource) null);
            resultBuffer = this.getContext().createDataBuffer((BufferSource) null);
        } catch (ClException ex) {
            // Only ClException is handled here; any other exception propagates.
            Log.logger.error(strings5[11] + ex.getMessage() + strings5[10]);
            Log.logger.error(Log.stackTrace(ex));
            return result.withStatus(ConversionStatus.CREATE_BUFFERS);
        }
        // stop if the scene reports an abort
        try {
            // An abort reported by the scene after all buffers exist returns ABORT instead of
            // SUCCESS.
            if (this.getScene().isAborted())
                return result.withStatus(ConversionStatus.ABORT);
        } catch (Exception e) {
            throw e;
        }

        return result.withStatus(ConversionStatus.SUCCESS);
    }

    /**
     * Get the project settings of this renderer.
     *
     * @return Project settings
     */
    @Override
    @NonNull
    public Project currentState() {
        // Returns the stored project reference given to the constructor.
        return this.settings;
    }

    @Override
    protected int computeSteps() {
        return 0;
    }
}
