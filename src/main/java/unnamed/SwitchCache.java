package unnamed;

public class SwitchCache extends Ability {
    private int count;
    private double ratio;
    private static volatile int[] phaseOrdinals;
    private static volatile int[] statusOrdinals;
    private static final String[] _cache;

    // Decodes the string table: each part is prefixed by its length and XOR-masked per character.
    static {
        String[] decoded = new String[20];
        int index = 0;
        String blob = "";
        int blobLength = "".length();
        char partLength = '\u001a';
        int pos = -1;
        int key = 76;
        boolean lastBlob = false;
        while (true) {
            if (pos + 1 + partLength > blobLength) break;
            pos++;
            char[] chars = blob.substring(pos, pos + partLength).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 89;
                        break;
                    case 1:
                        mask = 34;
                        break;
                    case 2:
                        mask = 125;
                        break;
                    case 3:
                        mask = 60;
                        break;
                    case 4:
                        mask = 112;
                        break;
                    case 5:
                        mask = 77;
                        break;
                    default:
                        mask = 77;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            decoded[index++] = new String(chars).intern();
            pos += partLength;
            if (pos < blobLength) {
                partLength = blob.charAt(pos);
                continue;
            }
            if (lastBlob) {
                break;
            }
            blob = "";
            blobLength = "".length();
            partLength = '\u0004';
            pos = -1;
            key = 29;
            lastBlob = true;
        }
        _cache = decoded;
    }

    public SwitchCache(JobInput jobInput) {
        super(jobInput);
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    @Override
    public String describe(boolean detailed) {
        int mode = Prompt.mode();

        String desc = new Messages(_cache[17]).toString() + "";

        Phase phase = super.phase;
        switch (phaseIndex()[phase.ordinal()]) {
            case 1: {
                desc += new Messages(_cache[0]).toString();
                if (mode != 0) {
                    break;
                }
            }
            case 2: {
                desc += new Messages(_cache[11]).toString();
                if (mode != 0) {
                    break;
                }
            }
            case 3: {
                desc += new Messages(_cache[19]).toString();
            }
        }

        String result = null;
        Status status = super.status;
        switch (statusIndex()[status.ordinal()]) {
            case 1: {
                result = desc + new Messages(_cache[16]).toString();

                if (Math.abs(ratio) != 0 && count != 0) {
                    result += _cache[12];
                    result += _cache[13] + String.format(_cache[18], ratio) + _cache[5] + count + _cache[10];
                }

                if (super.progress > 0) {
                    result += _cache[6] + (int) super.progress + _cache[2];
                }
                break;
            }
            case 2: {
                result = desc + new Messages(_cache[14]).toString() + _cache[1];
                result += _cache[8] + String.format(_cache[9], ratio) + _cache[3] + count + _cache[7];
                break;
            }
            case 3: {
                result = desc + new Messages(_cache[4]).toString() + "";
                break;
            }
        }

        if (!detailed || super.details == null) {
            return result;
        }

        result += _cache[15] + super.details;

        return result;
    }

    @Override
    public int kind() {
        return 1;
    }

    public static void enqueue(JobInput input, Phase phase, Status status, ConstraintItem item, String message) {
        double ratio;
        int count;
        SwitchCache ability = new SwitchCache(input);
        ability.setPhase(phase);
        ability.setStatus(status);
        ability.setItem(item);

        if (item != null) {
            if (item instanceof Strip) {
                ratio = ((Strip) item).getRatio();
                count = ((Strip) item).getPointCount() - 1;
            } else {
                ratio = ((CylinderGeometry) item).getRatio(false);
                count = 1;
            }
            ability.setRatio(ratio);
            ability.setCount(count);
        }

        EventBus.post(new ProgressEvent2(ability));
    }

    static int[] phaseIndex() {
        int[] phase = phaseOrdinals;
        if (phase != null) {
            return phase;
        }

        phase = new int[Phase.values().length];

        try {
            phase[Phase.DETECT.ordinal()] = 1;
        } catch (NoSuchFieldError err) {
        }

        try {
            phase[Phase.PROPAG.ordinal()] = 2;
        } catch (NoSuchFieldError err) {
        }

        try {
            phase[Phase.TEXTURING.ordinal()] = 3;
        } catch (NoSuchFieldError err) {
        }

        phaseOrdinals = phase;
        return phase;
    }

    static int[] statusIndex() {
        final int[] cached = statusOrdinals;
        if (cached != null) {
            return cached;
        }
        final int[] ordinals = new int[Status.values().length];
        try {
            ordinals[Status.ABORT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[Status.DONE_FAIL.ordinal()] = 3;
        } catch (NoSuchFieldError e2) {
        }
        try {
            ordinals[Status.DONE_SUCCESS.ordinal()] = 2;
        } catch (NoSuchFieldError e3) {
        }
        try {
            ordinals[Status.ONGOING.ordinal()] = 1;
        } catch (NoSuchFieldError e4) {
        }
        try {
            ordinals[Status.PENDING.ordinal()] = 4;
        } catch (NoSuchFieldError e5) {
        }
        return statusOrdinals = ordinals;
    }
}
