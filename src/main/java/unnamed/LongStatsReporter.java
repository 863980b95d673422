/*
 * Collects positive node sizes from a graph loaded out of a directory and writes a text report of
 * their statistics and histograms, overall and per tree depth. main sends a fixed set of
 * directories through the constructor, scan and writeReport, in that order, logging any failure
 * per directory and moving to the next. scan fills one list per depth plus a list of all values;
 * writeReport only reads those lists, so it must follow scan or its depth sections come out empty.
 */
package unnamed;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.LongSummaryStatistics;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.LongStream;
import java.util.stream.Stream;

public class LongStatsReporter
{
    /**
     * Returns a summary of the given list.
     */
    private static LongSummaryStatistics summarize(List<Long> list)
    {
        // For [3, 5] the statistics are count 2, sum 8, min 3, average 4.0, max 5.
        return toLongStream(list).summaryStatistics();
    }    
    
    /**
     * Returns a stream for the given list, using the parallel stream.
     */
    static LongStream toLongStream(List<Long> list)
    {
        // Unboxes each Long; a null element throws NullPointerException.
        return list.parallelStream().mapToLong(Long::longValue);
    }
      
    
    /**
     * Indexed by tree depth; scan adds maxDepth + 1 lists, e.g. maxDepth 3 gives lists for depths
     * 0 to 3.
     */
    private final List<List<Long>> depthLists = new ArrayList<>();
    /**
     * Each size is added here and to its depth list together, so this count equals the sum of the
     * depth lists' counts.
     */
    private final List<Long> allValues = newSyncList();
    
    private Path directory;

    LongStatsReporter(Path directory)
    {
        // Rejects paths that are not existing directories before anything is loaded.
        if (!directory.toFile().isDirectory()) 
            throw new IllegalArgumentException(stringTable[10] + directory);        

        this.directory = directory;
    }
    
    public static void main(String[] args)
    {
        List<Path> paths = 
        Stream.of(
                stringTable[6], 
                stringTable[5], 
                stringTable[0], 
                stringTable[14], 
                stringTable[9], 
                stringTable[4])
                .map(Paths::get)
                .collect(Collectors.toList());
        
        paths.forEach((path) -> 
        {
            try
            {
                // The report is placed beside the scanned directory, named after its last path
                // element plus a suffix; a path without a parent makes getParent null and the
                // resulting exception is logged below.
                Path reportFile = path.getParent().resolve(path.getFileName() + stringTable[16]);
                LongStatsReporter reporter = new LongStatsReporter(path);
                reporter.scan();
                reporter.writeReport(reportFile);
            }
            catch (Exception e)
            {
                // Catching per directory keeps one failure from stopping the rest of the list.
                Log.logger.error(stringTable[3]);
                Log.logger.error(Log.stackTrace(e));
            }
        });
    }

    /**
     * Formats and writes the report to the specified path
     */
    private void writeReport(Path path)
    {
        File file = path.toFile();
        FileUtil.prepareForWrite(file);
        try (PrintWriter writer = new PrintWriter(new FileWriter(file)))
        {
            List<Long> listValue = allValues;
            // The histogram bounds come from all values combined, so every depth row uses the same
            // range; with no values, getMax is Long.MIN_VALUE and getMin is Long.MAX_VALUE.
            LongSummaryStatistics summary = summarize(allValues);
            HistogramWriter histo = new HistogramWriter(100, 
                    summary.getMax(), summary.getMin());
            
            writer.println(stringTable[13]);
            writer.println(summary);

            for (int i = 0; i < depthLists.size(); i++)
            {
                List<Long> l = depthLists.get(i);
                // The pattern receives the depth index as argument 0 and that depth's summary as
                // argument 1.
                writer.println(
                        MessageFormat.format(stringTable[1], i, summarize(l)));
            }

            writer.println();
            writer.println(stringTable[11]);
            histo.writeHeader(writer);
            // Depth rows come first, then one row for all values after a blank line; the detail
            // section below keeps the same order.
            for (int i = 0; i < depthLists.size(); i++)
            {
                histo.writeRow(writer, depthLists.get(i), 
                        stringTable[15] + i);
            }

            writer.println();
            histo.writeRow(writer, allValues, stringTable[17]);
            
            writer.println();
            writer.println(stringTable[8]);
            histo.writeHeader(writer);
            for (int i = 0; i < depthLists.size(); i++)
            {
                histo.writeDetail(writer, depthLists.get(i), 
                        stringTable[7] + i);
            }

            writer.println();
            histo.writeDetail(writer, allValues, stringTable[12]);
        }
        catch (IOException e)
        {
            // Only IOException is handled here; other exceptions reach the catch in main.
            Log.logger.error(stringTable[2]);
            Log.logger.error(Log.stackTrace(e));
        }
    }

    /**
     * Loads the tree from the directory and collects the values of its nodes.
     */
    private void scan()
    {
        // The loaded graph's maximum depth decides how many depth lists are created.
        BaseProcessor processor = 
                new GraphLoader<>(BaseProcessor.class, directory).load();  
        
        // one list for each depth of the tree
        depthLists.addAll(IntStream.range(0, processor.getMaxDepth() + 1)
                .mapToObj(this::newDepthList)
                .collect(Collectors.toList()));
       
        // Walks depth-first from the root with collectNode as callback, which returns true for
        // every node.
        processor.getRoot().walk(
                SortMode.DEPTH_FIRST, this::collectNode, new DataType(), false);
    }

    /** Returns a new depth list. */
    private List<Long> newDepthList(int i)
    {
        return Collections.synchronizedList(new ArrayList<>());
    }
    
    /** Returns a new synchronized list. */
    private List<Long> newSyncList()
    {
        return Collections.synchronizedList(new ArrayList<>());
    }
    
    /**
     * Records a positive node size both overall and for the node's depth.
     */
    private boolean collectNode(TextUtil node)
    {     
        // Each visited node must be a Defaults, or the cast throws ClassCastException.
        Defaults dir = (Defaults) node;
        long size = dir.getSize();
        
        // Zero and negative sizes are skipped: size 4096 at depth 2 goes into allValues and the
        // depth-2 list, size 0 goes nowhere; a depth above maxDepth throws
        // IndexOutOfBoundsException.
        if (size > zero) 
        {
            allValues.add(size);
            depthLists.get(dir.getDepth()).add(size);
        }
        
        return true;
    }
    
    private static final long zero = 0L;
    /**
     * Eighteen entries set by the static initializer, used as directory paths, the report suffix,
     * headings, row labels, the format pattern and log and exception messages.
     */
    private static final String[] stringTable;
    private static final int startingOffset = 82;

    private static final int decryptionKeyBase = 47;

    static
    {
        String[] result = new String[18];
        int storeIndex = 0;

        String current = "";
        int length = current.length();
        char decryptKey = 63;
        int index = -1;
        int keyOffset = startingOffset;
        boolean secondPart = false;

        while (true)
        {
            // Stops when fewer characters remain than the current chunk length.
            if (index + 1 + decryptKey > current.length()) break;
            index++;
            char[] chunkChars = current.substring(index, index + decryptKey).toCharArray();
            int i = 0;

            // Decrypt the current chunk
            do
            {
                char decoded;

                // The seven-position cycle is combined with keyOffset, so the same character
                // decodes differently in the two parts.
                switch (i % 7)
                {
                    case 0:
                        decoded = (char) (chunkChars[i] ^ (keyOffset ^ 114));
                        break;
                    case 1:
                        decoded = (char) (chunkChars[i] ^ (keyOffset ^ 10));
                        break;
                    case 2:
                        decoded = (char) (chunkChars[i] ^ (keyOffset ^ 25));
                        break;
                    case 3:
                        decoded = (char) (chunkChars[i] ^ (keyOffset ^ 84));
                        break;
                    case 4:
                        decoded = (char) (chunkChars[i] ^ (keyOffset ^ 15));
                        break;
                    case 5:
                        decoded = (char) (chunkChars[i] ^ (keyOffset ^ 91));
                        break;
                    default:
                        decoded = (char) (chunkChars[i] ^ (keyOffset ^ 78));
                }

                chunkChars[i] = decoded;
                i = i + 1;
            }
            while (i < chunkChars.length);

            result[storeIndex++] = new String(chunkChars).intern();

            // Advance past this chunk; the next chunk's length precedes it
            index = index + decryptKey;
            if (index < length)
            {
                decryptKey = current.charAt(index);
                continue;
            }

            // When the first source runs out, the loop switches once to a second source with chunk
            // length 10 and key offset 47, and ends after that one.
            if (secondPart) break;

            // Continue with the second encrypted part, which uses another key
            current = "";
            length = current.length();
            decryptKey = 10;
            index = -1;
            keyOffset = decryptionKeyBase;
            secondPart = true;
        }

        stringTable = result;
    }
}
