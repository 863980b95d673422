package bench;

import com.jogamp.opencl.CLCommandQueue;
import com.jogamp.opencl.CLMemory;
import com.jogamp.opencl.CLProgram;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.function.Function;

import unnamed.FileCopier;
import unnamed.ImageFormat;
import unnamed.Log;

/**
 * Runs OpenCL kernels as benchmarks and prints how long they took
 */
public class OpenClBenchmark {
    private static ClContext context;
    private static final String[] strings;

    static {
        String[] decoded = new String[79];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        int partLength = '\u0010';
        int position = -1;

        /*
         * Every part is preceded by a character holding its length
         */
        while (true) {
            if (position + 1 + partLength > dataLength) break;
            position++;
            decoded[count++] = decrypt(data.substring(position, position + partLength), 46);
            if ((position += partLength) >= dataLength) {
                break;
            }
            partLength = data.charAt(position);
        }

        data = "";
        dataLength = "".length();
        partLength = '\n';
        position = -1;
        while (true) {
            if (position + 1 + partLength > dataLength) break;
            position++;
            decoded[count++] = decrypt(data.substring(position, position + partLength), 65);
            if ((position += partLength) >= dataLength) {
                break;
            }
            partLength = data.charAt(position);
        }
        strings = decoded;
    }

    /**
     * Main method for running benchmark
     * @param args the arguments passed to the program
     */
    public static void main(String[] args) {
        /*
         * Initialise the OpenCL context
         */
        Log.init(strings[39]);
        context = ClContext.create();
        if (!context.isAvailable()) {
            Log.logger.error(strings[55]);
            return;
        }

        /*
         * Headers to print before the result of each test is printed
         */
        String[] headers = new String[0];

        /*
         * Keys for the results arrays
         */
        String[] keys = new String[0];

        /*
         * Number of times to run the benchmark
         */
        int numTests = 1;

        /*
         * The benchmark to run
         */
        String benchmark = strings[62];
        Function<String, Long> method = OpenClBenchmark::skipBenchmark;

        /*
         * Select the method we want to benchmark
         */
        if (benchmark.equals(strings[22])) {
            numTests = 1;
            headers = new String[] {strings[48], strings[38]};
            keys = new String[] {strings[40], strings[73]};
            method = OpenClBenchmark::renderFloatImage;
        } else if (benchmark.equals(strings[63])) {
            numTests = 10;
            headers = new String[] {strings[77], strings[13], strings[2]};
            keys = new String[] {strings[30], strings[46], strings[54]};
            method = OpenClBenchmark::runIntKernel;
        } else if (benchmark.equals(strings[36])) {
            numTests = 5;
            headers = new String[] {strings[78]};
            keys = new String[] {strings[14]};
            method = OpenClBenchmark::runCounterKernel;
        } else if (benchmark.equals(strings[52])) {
            numTests = 1;
            headers = new String[] {strings[41], strings[33]};
            keys = new String[] {strings[76], strings[70]};
            method = OpenClBenchmark::runReduction;
        }
        long[][] results = new long[keys.length][numTests];
        float[] averages = new float[keys.length];

        /*
         * Run the benchmarks, stopping a series at the first failed run
         */
        for (int runId = keys.length - 1; runId >= 0; runId--) {
            for (int test = 0; test < numTests; test++) {
                /*
                 * Result of running the benchmark
                 */
                long result = method.apply(keys[runId]);
                results[runId][test] = result;
                if (result <= 0) {
                    break;
                }
            }
        }
        System.out.println("");

        /*
         * Write the headers
         */
        for (String header : headers) {
            System.out.print(header);
        }
        System.out.println("");

        /*
         * Write the results of testing
         */
        for (int test = 0; test < numTests; test++) {
            for (int runId = 0; runId < keys.length; runId++) {
                System.out.printf(strings[53], results[runId][test]);
            }
            System.out.println("");
        }
        for (int runId = 0; runId < keys.length; runId++) {
            System.out.print(strings[17]);
        }
        System.out.println("");

        /*
         * Find the average time taken during each benchmark
         */
        for (int runId = 0; runId < keys.length; runId++) {
            averages[runId] = averageTime(results[runId]);
            System.out.printf(strings[69], averages[runId]);
        }
        System.out.println("");

        /*
         * Compare each benchmark to the first one and give the result as a percentage
         */
        for (int runId = 0; runId < keys.length; runId++) {
            System.out.printf(strings[9], 100.0F * averages[runId] / averages[0]);
        }
        System.out.println("");
        context.shutdown();
        System.out.println(strings[60]);
    }

    /**
     * Finds the average of all values in an array of measurements
     * @param toAverage the array of measurements to average
     * @return the average time
     */
    public static float averageTime(long[] toAverage) {
        /*
         * The sum of the items
         */
        float sum = 0F;
        for (int runId = 0; runId < toAverage.length; runId++) {
            sum += toAverage[runId];
        }
        return sum / toAverage.length;
    }

    /**
     * A benchmark that runs nothing and only logs an error
     * @param temp unused
     * @return zero
     */
    public static long skipBenchmark(String temp) {
        Log.logger.error(strings[4]);
        return 0;
    }

    /**
     * Runs a kernel on a buffer of integers set to 1 and returns how long it took
     * @param kernelName the kernel to run
     * @return the time it took
     */
    public static long runIntKernel(String kernelName) {
        /*
         * The width of the grid
         */
        int width = 7000;

        /*
         * The height of the grid
         */
        int height = 2000;

        /*
         * The compiled program
         */
        CLProgram compiledProgram = context.getProgram();

        /*
         * The number of elements in the buffers
         */
        int elements = context.roundUp(32, width * height);

        /*
         * The thing to run
         */
        ClKernel toRun;

        /*
         * Compile the program and get the kernel
         */
        if (compiledProgram != null) {
            toRun = context.getKernel(kernelName);
            if (toRun == null) {
                context.shutdown();
                return -3;
            }
        } else {
            /*
             * Include the sources
             */
            context.include(strings[31]);

            /*
             * Add an empty definition
             */
            context.define(strings[49], "");

            /*
             * Compile the program
             */
            compiledProgram = context.compile(strings[59]);


            if (compiledProgram == null) {
                context.shutdown();
                return -2;
            }

            /*
             * Get the kernel
             */
            toRun = context.getKernel(kernelName);

            if (toRun == null) {
                context.shutdown();
                return -3;
            }
        }

        /*
         * Fill the buffers with data
         */
        int[] toWrite = new int[elements];

        for (int runId = 0; runId < height; runId++) {
            for (int runId1 = 0; runId1 < width; runId1++) {
                toWrite[runId1+ runId * width] = 1;
            }
        }

        /*
         * Create the buffers
         */
        ClBuffer input = null;

        ClBuffer output = null;

        try {
            input = context.createBuffer(elements, ClConstants.CL_INT, 1, new CLMemory.Mem[] {CLMemory.Mem.READ_WRITE});
            output = context.createBuffer(elements, ClConstants.CL_INT, 1, new CLMemory.Mem[] {CLMemory.Mem.WRITE_ONLY});

            /*
             * Write data into the input buffer
             */
            input.writeInts(toWrite);

            /*
             * Set the kernel arguments
             */
            toRun.resetArgs();
            toRun.addIntArg(width).addIntArg(height).addBufferArg(input).addBufferArg(output);
        } catch (Exception e) {
            Log.logger.error(strings[68] + e.getMessage() + "\n" + Log.getStackTrace(e));
            context.releaseBuffer(input);
            context.releaseBuffer(output);
            return -1;
        }

        context.writeBuffer(input, true);

        /*
         * Check the element count is a multiple of the work group size
         */
        if ((elements % context.getWorkGroupSize()) != 0) {
            Log.logger.error(strings[10]);
            context.shutdown();
            return -4;
        }

        /*
         * Check when we started the benchmark
         */
        long start = System.currentTimeMillis();

        try {
            for (int runId = 0; runId < 20; runId++) {
                toRun.enqueue(0, elements, 0);
            }
        } catch (Exception e) {
            Log.logger.error(strings[71] + e.getMessage() + "\n" + Log.getStackTrace(e));
            return -1;
        }
        context.finish();

        /*
         * Check how long the works took to complete
         */
        long runTime = System.currentTimeMillis() - start;
        context.readBuffer(output, true);
        System.out.println(strings[56] + runTime + strings[29]);
        int[] size = new int[width * height];
        context.releaseAll();
        return runTime;
    }

    /**
     * Renders a float buffer to an image file on disk
     * @param kernelName the name of the kernel to run
     * @return how long it took
     */
    public static long renderFloatImage(String kernelName) {
        /*
         * The width of the image
         */
        int width;

        /*
         * The height of the image
         */
        int height;

        /*
         * The first value written into the run settings
         */
        int bufferConfig;

        /*
         * The number of elements in the run settings buffer
         */
        int projectionConfig;

        CLProgram compiledProgram = context.getProgram();

        ClKernel toRun;

        /*
         * Compile the program and get the kernel
         */
        if (compiledProgram != null)          {
            toRun = context.getKernel(kernelName);

            if (toRun == null) {
                context.shutdown();
                return -3;
            }
        } else {
            /*
             * Add an empty definition
             */
            context.define(strings[61], "");

            /*
             * Include the sources
             */
            context.include(strings[47]);
            context.include(strings[34]);
            context.include(strings[74]);
            context.include(strings[32]);
            context.include(strings[8]);

            /*
             * Compile the program
             */
            compiledProgram = context.compile(strings[22]);


            if (compiledProgram == null) {
                context.shutdown();
                return -2;
            }

            /*
             * Get the kernel
             */
            toRun = context.getKernel(kernelName);

            if (toRun == null) {
                context.shutdown();
                return -3;
            }
        }

        /*
         * Read the image in from the file system
         */
        BufferedImage image = FileCopier.readImage(FileCopier.locate(strings[19]));

        /*
         * Find the size of the image
         */
        width = image.getWidth();
        height = image.getHeight();

        /*
         * The global work size
         */
        int globalWorkSize = context.getGlobalSize(toRun, width * height);

        bufferConfig = 2;

        projectionConfig = 1 + bufferConfig * 6;

        /*
         * Identity transformation matrix
         */
        float[] projectionMatrix = new float[16];
        projectionMatrix[15] = 1F;
        projectionMatrix[10] = 1F;
        projectionMatrix[5] = 1F;
        projectionMatrix[0] = 1F;

        /*
         * Size argument of the scratch pad buffer
         */
        int scratchSize = 28;

        /*
         * Output floats
         */
        ClBuffer output;

        /*
         * Input image
         */
        ClBuffer input;

        /*
         * Run settings
         */
        ClBuffer run;

        /*
         * Transformation matrix
         */
        ClBuffer transformationMatrix ;

        /*
         * Scratch pad
         */
        ClBuffer  scratchPad;

        try {
            output = context.createFloatBuffer(globalWorkSize, ClConstants.CL_FLOAT, 1, CLMemory.Mem.WRITE_ONLY);

            /*
             * Initialise buffers
             */
            input = context.createBuffer(globalWorkSize, ClConstants.CL_UCHAR, 4, new CLMemory.Mem[] {CLMemory.Mem.READ_ONLY});
            run = context.createByteBuffer(projectionConfig, ClConstants.CL_UCHAR, 4, CLMemory.Mem.READ_ONLY);
            transformationMatrix = context.createFloatBuffer( projectionMatrix.length, ClConstants.CL_FLOAT, 1, CLMemory.Mem.READ_ONLY);

            scratchPad = context.createScratchBuffer(globalWorkSize, scratchSize, new CLMemory.Mem[] {CLMemory.Mem.READ_WRITE});

            /*
             * Copy the image pixels into the input buffer
             */
            input.writeInts(((DataBufferInt) image.getRaster().getDataBuffer()).getData());

        } catch (Exception e) {
            Log.logger.error(strings[67] + e.getMessage() + "\n" + Log.getStackTrace(e));
            context.releaseAll();
            return -4;
        }

        try  {
            /*
             * The buffer with the run parameters
             */
            ByteBuffer data = (ByteBuffer) run.getBuffer();
            data.rewind();
            data.putInt(bufferConfig);
            data.putInt(0xd50);
            data.putInt(4);
            data.putFloat(2F);
            data.putFloat(0F);
            data.putFloat(0F);
            data.putFloat(1.5F);
            data.putInt(0xd50);
            data.putInt(4);
            data.putFloat(0F);
            data.putFloat(0F);
            data.putFloat(0.5F);
            data.putFloat(0.4999F);
            data.rewind();
        } catch (Exception e) {
            Log.logger.error(strings[0] + e.getMessage() + "\n" + Log.getStackTrace(e));
            return -1;
        }

        try {
            /*
             * Write data into the projection matrix buffer
             */
            transformationMatrix.writeFloats(projectionMatrix);

            /*
             * Set the kernel arguments
             */
            toRun.resetArgs();
            toRun.addBufferArg(output).addBufferArg(input).addBufferArg(run).addBufferArg(scratchPad).addBufferArg(transformationMatrix).addIntArg(width).addIntArg(height);
        } catch (Exception e) {
            Log.logger.error(strings[20] + e.getMessage() + "\n" + Log.getStackTrace(e));
            return -1;
        }

        context.writeBuffer(input, false);
        context.writeBuffer(transformationMatrix, false);
        context.writeBuffer(run, false);

        /*
         * Get the type of rendering to do
         */
        int type = kernelName.equals(strings[43]) ? 2 : 1;

        /*
         * Check when we started the benchmark
         */
        long start = System.currentTimeMillis();

        try {
            toRun.enqueue(0, globalWorkSize, 0);
        } catch (Exception e) {
            Log.logger.error(strings[50] + e.getMessage() + "\n" + Log.getStackTrace(e));
            return -1;
        }

        /*
         * Check how long the works took to complete
         */
        long runTime = System.currentTimeMillis() - start;
        System.out.println(strings[5] + runTime + strings[29]);

        /*
         * Copy the results back from the device
         */
        context.readBuffer(output, true);

        /*
         * The image to save to the file system
         */
        BufferedImage toRender = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        FloatBuffer buffer = (FloatBuffer) output.getBuffer();
        for (int runId = 0; runId < width * height; runId++) {
            float value = buffer.get(runId);
            int y = runId / width;
            int x = runId % width;
            if (value == 0) {
                toRender.setRGB(x, y, Color.BLACK.getRGB());
            } else if (value == Float.POSITIVE_INFINITY) {
                toRender.setRGB(x, y, Color.CYAN.getRGB());
            }else if (value == Float.NEGATIVE_INFINITY) {
                toRender.setRGB(x, y, Color.RED.getRGB());
            }else if (value > 0) {
                toRender.setRGB(x, y, Color.GREEN.getRGB());
            } else if (value < 0) {
                toRender.setRGB(x, y, Color.YELLOW.getRGB());
            } else if (Float.isNaN(value)) {
                toRender.setRGB(x, y, Color.GRAY.getRGB());
            }else {
                toRender.setRGB(x, y, Color.WHITE.getRGB());
            }
        }

        /*
         * Release buffers
         */
        context.releaseBuffer(output);
        context.releaseBuffer(input);
        context.releaseBuffer(run);
        context.releaseBuffer(transformationMatrix);
        context.releaseBuffer(scratchPad);

        /*
         * Save the image to the file system
         */
        FileCopier.writeImage(toRender, strings[42] + strings[24] + type + ImageFormat.PNG.getExtension(), ImageFormat.PNG);
        return runTime;
    }

    /**
     * Runs the counter kernels and returns how long it took
     * @param temp unused
     * @return the time it took
     */
    public static long runCounterKernel(String temp) {
        /*
         * The requested number of work items
         */
        int globalWorkSize = 1024 * 1024 * 16;

        ClKernel toCalculate = context.getKernel(strings[65]);

        ClKernel calculateAgain =context.getKernel(strings[51]);

        context.getKernel(strings[3]);

        int elements = context.getGlobalSize(toCalculate, globalWorkSize);

        CLProgram calculateProgram = context.getProgram();

        if (calculateProgram == null) {

            context.reset();
            context.addSource(strings[75]);
            context.include(strings[25]);
            context.define(strings[37], "");
            calculateProgram = context.compile(strings[15]);
            if (calculateProgram == null) {
                Log.logger.error(strings[11]);
                return -1;
            }
            toCalculate = context.getKernel(strings[65]);
            calculateAgain = context.getKernel(strings[51]);
            elements = context.getGlobalSize(toCalculate, globalWorkSize);
        }
        long start = System.currentTimeMillis();
        ClBuffer toMap;

        ClBuffer sleep;

        try {
            toMap = context.createBuffer(elements, ClConstants.CL_INT, 1, new CLMemory.Mem[] {CLMemory.Mem.READ_WRITE});

            sleep =context.createBuffer(elements, ClConstants.CL_INT, 1, new CLMemory.Mem[] {CLMemory.Mem.READ_WRITE});

        } catch (Exception e) {
            Log.logger.error(strings[72] + e.getMessage() + "\n" + Log.getStackTrace(e));
            context.releaseAll();
            return -4;
        }

        for (int runId = 0; runId < 4; runId++) {
            System.out.printf(strings[7], runId);

            /*
             * Access the buffer as integers and clear it
             */
            IntBuffer values = (IntBuffer) toMap.getBuffer();

            values.rewind();

            for (int runId1 = 0; runId1 < elements; runId1++) {
                values.put(runId1, 0);
            }

            try {
                toCalculate.resetArgs();
                toCalculate.setIntArg(0, 1);
                toCalculate.setBufferArg(1, toMap);

                calculateAgain.resetArgs();
                calculateAgain.setIntArg(0, 2);
                calculateAgain.setBufferArg(1, toMap);

            } catch (Exception e) {
                Log.logger.error(strings[27] + e.getMessage() + "\n" + Log.getStackTrace(e));
                return -3;
            }

            context.writeBuffer(toMap, false);

            /*
             * Check the element count is a multiple of the work group size
             */
            if((elements % context.getWorkGroupSize()) != 0) {
                Log.logger.error(strings[6]);
                context.shutdown();
                return -4;
            }

            /*
             * Run the kernels
             */
            try {
                toCalculate.enqueue(0, elements, 0);
                calculateAgain.enqueue(0, elements, 0);
                toCalculate.resetArgs();
                toCalculate.setIntArg(0, 1);
                toCalculate.setBufferArg(1, sleep);
                toCalculate.enqueue(0, elements, 0);
                context.readBuffer(toMap, true);
            } catch (Exception e) {
                Log.logger.error(strings[64] + e.getMessage() + "\n" + Log.getStackTrace(e));
                return -3;
            }
        }
        context.releaseBuffer(sleep);
        context.releaseBuffer(toMap);
        context.releaseAll();
        return System.currentTimeMillis() - start;
    }

    /**
     * Calculates how long it takes to reduce a buffer using OpenCL
     * @param temp unused
     * @return the time it took
     */
    public static long runReduction(String temp) {
        /*
         * The number of elements in the buffer
         */
        int totalElements = 1024 * 2;

        ClKernel mapKernel = context.getKernel(strings[12]);

        ClKernel reduceKernel =context.getKernel(strings[44]);

        int elements = context.getGlobalSize(mapKernel, totalElements);
        /*
         * Work group size
         */
        int workGroupSize = context.getWorkGroupSize() / 4;
        int globalSize = elements / workGroupSize;
        CLCommandQueue queue = context.getQueue();

        if (context.getProgram() == null) {

            context.reset();
            context.addSource(strings[1]);
            context.include(strings[16]);
            context.define(strings[18], "");
            CLProgram reductionProgram =context.compile(strings[26]);
            if (reductionProgram == null) {
                Log.logger.error(strings[28]);
                return -2;
            }
            mapKernel = context.getKernel(strings[12]);
            reduceKernel = context.getKernel(strings[44]);
            elements = context.getGlobalSize(mapKernel, totalElements);
            globalSize = elements / workGroupSize;
        }
        ClBuffer toMap ;

        ClBuffer reduced ;
        try {
            toMap = context.createBuffer(elements, ClConstants.CL_INT, 1, new CLMemory.Mem[] {CLMemory.Mem.READ_WRITE});

            /*
             * Create an empty buffer to receive the results
             */
            reduced = context.createBuffer(globalSize, ClConstants.CL_INT, 1, new CLMemory.Mem[] {CLMemory.Mem.WRITE_ONLY});

        } catch (Exception e) {
            Log.logger.error(strings[21] + e.getMessage() + "\n" + Log.getStackTrace(e));
            context.releaseAll();
            return -4;
        }

        try {
            mapKernel.resetArgs();
            mapKernel.addIntArg(1).addBufferArg(toMap);

            reduceKernel.resetArgs();
            /*
             * The last argument is local memory for the work group
             */
            reduceKernel.addBufferArg(toMap).addBufferArg(reduced).addLocalArg(workGroupSize);
        } catch (Exception e) {
            Log.logger.error(strings[45] + e.getMessage() + "\n" + Log.getStackTrace(e));
            return -3;
        }

        /*
         * Check when we started the benchmark
         */
        long start = System.currentTimeMillis();

        try {
            context.writeBuffer(toMap, true);
            mapKernel.enqueue(0, elements, workGroupSize);
            reduceKernel.enqueue(0, elements, workGroupSize);
        } catch (Exception e) {
            Log.logger.error(strings[66] + e.getMessage() + "\n" + Log.getStackTrace(e));
            return -4;
        }
        queue.finish();
        long time = System.currentTimeMillis() -start;
        context.readBuffer(reduced, true);

        /*
         * The sum of the partial results
         */
        int result = 0;
        IntBuffer partialSums = (IntBuffer) reduced.getBuffer();

        partialSums.rewind();
        for (int runId = 0; runId < globalSize; runId++) {
            int toAdd = partialSums.get(runId);
            System.out.printf(strings[57], toAdd);
            result += toAdd;
        }

        /*
         * Final printing
         */
        System.out.printf(strings[23], result);
        context.releaseAll();

        System.out.println(strings[58] + time + strings[35]);
        return time;
    }

    /**
     * Converts a float to a byte array
     * @param aFloat the float to convert
     * @return the bytes of the float
     */
    public static byte[] floatToBytes(float aFloat) {
        int bits = Float.floatToIntBits(aFloat);

        byte[] bytes = new byte[4];

        bytes[0] = (byte) (bits >> 24);

        bytes[1] = (byte) (bits >> 16);

        bytes[2] = (byte) (bits >> 8);

        bytes[3] = (byte) bits;
        return bytes;
    }

    /**
     * Decodes one part of the string table
     * @param part the encoded characters
     * @param key the key of the segment the part belongs to
     * @return the decoded string
     */
    private static String decrypt(String part, int key) {
        char[] chars = part.toCharArray();
        int index = 0;
        do {
            chars[index] = (char) (chars[index] ^ (key ^ mask(index % 7)));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    private static int mask(int position) {
        switch (position) {
            case 0:
                return 30;
            case 1:
                return 2;
            case 2:
                return 94;
            case 3:
                return 124;
            case 4:
                return 119;
            case 5:
                return 54;
            default:
                return 101;
        }
    }
}
