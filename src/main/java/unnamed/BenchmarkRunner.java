package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.List;
import java.util.LongSummaryStatistics;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ForkJoinPool;
import java.util.function.Function;
import java.util.stream.Collectors;

public class BenchmarkRunner {
	private static volatile int[] ordinalMap;
	private static final String[] texts;

	public BenchmarkRunner() {
	}

	public static void main(String args[]) throws IOException {
		Log.init(Paths.get(System.getenv(texts[22]), new String[]{
		texts[17], texts[0], texts[18]
		}));
		PrintStream printstream = System.out;
		InputStream inputstream = System.in;
		if(args.length == 0 && DebugFlags.isEnabled()) {
			args = (new String[] {
				texts[8], texts[11], texts[2]
			});
		}
		CommandLine commandLine = CommandLine.parseArgs(args, printstream);
		int exitCode = run(printstream, inputstream, commandLine);
		ConsoleUtil.pause(inputstream, texts[6]);
		System.exit(exitCode);
	}

	private static int run(PrintStream printstream, InputStream inputstream, CommandLine commandLine) {
		int[] cipherKeys = PageRenderer.getCipherKeys();
		if(commandLine == null) {
			printstream.println(texts[4]);
			return 1;
		}

		Outcome commandoutcome = commandLine.execute(printstream, inputstream);
		switch(ordinals()[commandoutcome.ordinal()]) {
		case 1: // '\001'
			printstream.println(texts[1]);
			return 0;

		case 2: // '\002'
			printstream.println(texts[20]);
			return 1;

		case 3: // '\003'
			Log.logger.info(texts[10]);
			break;
		}
        long gigabyte = 0x40000000L;
        long maxMemory;
        Runtime runtime = Runtime.getRuntime();
        maxMemory = runtime.maxMemory();
        int maxThreads;

        boolean parallel = commandLine.verbose;
        if(!parallel) {
        	maxThreads = 1;
        	Log.logger.info(texts[9]);
        } else {
        	// 1スレッドあたり2GB、基本3GBを確保してスレッド数を算出
        	long highMemory = 2L * gigabyte;
        	long lowMemory = 3L * gigabyte;
        	int threadsByMemory = (int)((maxMemory - lowMemory) / highMemory);
        	int cpus = runtime.availableProcessors();
        	maxThreads = Math.min(cpus, threadsByMemory);
        	Log.logger.info(MessageFormat.format(texts[3], new Object[] {
        		StringUtil.formatSize(highMemory), StringUtil.formatSize(lowMemory), Integer.valueOf(Math.max(maxThreads, 1))
        	}));

        	if(cipherKeys != null) {
            	maxThreads = 1;
            	Log.logger.info(texts[9]);
        	}
        }

        List<?> entries = commandLine.entries;
        Function function = buildTask(printstream, commandLine);
        long startTime = System.currentTimeMillis();
        boolean multiThreaded = maxThreads > 1;
        List<Long> result;
        if(multiThreaded) {
            ForkJoinPool forkjoinpool = new ForkJoinPool(maxThreads);
            try {
                result = (List<Long>)forkjoinpool.submit(() -> entries.parallelStream().map(function).collect(Collectors.toList())).get();
                forkjoinpool.shutdown();
            } catch(InterruptedException interruptedexception) {
                Log.logger.error(texts[21]);
                Log.logger.error(Log.stackTrace(interruptedexception));
                Thread.currentThread().interrupt();
                return 1;
            } catch(ExecutionException executionexception) {
                Log.logger.error(texts[19]);
                Log.logger.error(Log.stackTrace(executionexception));
                return 1;
            }
        } else {
            result = (List<Long>)entries.stream().sequential().map(function).collect(Collectors.toList());
        }
        long elapsed = System.currentTimeMillis() - startTime;
        LongSummaryStatistics longsummarystatistics = result.parallelStream().mapToLong(Long::longValue).summaryStatistics();
        Log.logger.info(MessageFormat.format(texts[7], new Object[] {
            Log.formatDuration(elapsed)
        }));
        Log.logger.info(MessageFormat.format(texts[23], new Object[] {
            Log.formatDuration((int)longsummarystatistics.getAverage())
        }));
        if(multiThreaded) {
            Log.logger.info(MessageFormat.format(texts[5], new Object[] {
                Integer.valueOf(maxThreads), Log.formatDuration(longsummarystatistics.getSum() - elapsed)
            }));
        }
        return 0;
	}

	private static Function<PageRenderer, Long> buildTask(PrintStream printstream, CommandLine commandLine) {
		int[] cipherKeys = PageRenderer.getCipherKeys();

		Checker colorchecker = null;
		if(commandLine.quiet) {
			colorchecker = new Checker(texts[14]);

			if(cipherKeys != null) {
				colorchecker = null;
			}
		}

		final Checker colorchecker1 = colorchecker;
		return (pr) -> {

            final long start = System.currentTimeMillis();
            Log.logger.info(MessageFormat.format(texts[13], new Object[] {
                pr.getSource().getName()
            }));
            try {
                boolean accepted = pr.shouldProcess(commandLine);
                if(!accepted && colorchecker1 != null) {
                	// 90度回転して再判定
                	pr.setRotation(-Math.PI / 2);
                	synchronized(colorchecker1) {
                    	accepted = colorchecker1.evaluate(pr).get().booleanValue();
                	}
                }
                if(!accepted) {
                    Log.logger.info(MessageFormat.format(texts[15], new Object[] {
                        pr.getSource().getName()
                    }));
                    return Long.valueOf(-1L);
                }
                pr.process(commandLine);
                long elapsed = System.currentTimeMillis() - start;
                Log.logger.info(MessageFormat.format(texts[16], new Object[] {
                    pr.getSource().getName(), Log.formatDuration(elapsed)
                }));
                return Long.valueOf(elapsed);
            } catch(InterruptedException interruptedexception) {
                Thread.currentThread().interrupt();
                return Long.valueOf(System.currentTimeMillis() - start);
            } catch(ExecutionException | IOException exception) {
              long elapsed;
                elapsed = System.currentTimeMillis() - start;
                Log.logger.error(MessageFormat.format(texts[12], new Object[] {
                    pr.getSource().getName(), Log.formatDuration(elapsed)
                }));
                Log.logger.error(Log.stackTrace(exception));
                return elapsed;
            }
		};
	}

	static int[] ordinals() {
		int[] res = ordinalMap;
		if(res != null) {
			return res;
		}
		res = new int[Outcome.values().length];
		try {
			res[Outcome.ABORTED.ordinal()] = 1;
		} catch(NoSuchFieldError _ex) {
		}
		try {
			res[Outcome.INVALID.ordinal()] = 2;
		} catch(NoSuchFieldError _ex) {
		}
		try {
			res[Outcome.OK.ordinal()] = 3;
		} catch(NoSuchFieldError _ex) {
		}
		return ordinalMap = res;
	}

	// 暗号化された文字列を復号（2つのブロックを順に処理）
	static {
        String local[] = new String[24];
        int local1 = 0;
        String s = "";
        int j = "".length();
        char partLength = '\u0005';
        int i1 = -1;
        int k1 = 8;
        boolean secondBlock = false;
        while(true) {
            if (i1 + 1 + partLength > s.length()) { texts = local; break; }
            i1++;
            char ac[] = s.substring(i1, i1 + partLength).toCharArray();
            int j1 = 0;
            do {
            	char c;
				switch(j1 % 7) {
				case 0: // '\0'
				    c = 38;
				    break;

				case 1: // '\001'
				    c = 9;
				    break;

				case 2: // '\002'
				    c = 108;
				    break;

				case 3: // '\003'
				    c = 20;
				    break;

				case 4: // '\004'
				    c = 41;
				    break;

				case 5: // '\005'
				    c = 98;
				    break;

				default:
				    c = 65;
				    break;
				}
				ac[j1] = (char)(ac[j1] ^ (k1 ^ c));
				j1++;
			} while(j1 < ac.length);
			local[local1++] = (new String(ac)).intern();
			if((i1 += partLength) < j) {
				partLength = s.charAt(i1);
			} else if(!secondBlock) {
				secondBlock = true;
				s = "";
				j = "".length();
				partLength = '\f';
				i1 = -1;
				k1 = 57;
			} else {
				texts = local;
				break;
			}
		}
	}
}
