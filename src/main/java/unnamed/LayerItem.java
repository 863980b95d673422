package unnamed;

import app.effect.FilterMode;

import annotations.NonNull;
import annotations.Nullable2;

import geometry.Matrix4;
import geometry.Vertex;

import java.io.DataInputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

public class LayerItem extends ModelItem {

    public static final int TYPE_ID = 3427;

    protected FilterMode mode = FilterMode.NONE;
    private boolean flagged = false;

    protected List<SourceEntry> children;

    private static final String[] STRINGS;

    // Decodes the string table used for parsing, logging and labels
    static {
        String[] table = new String[21];
        int count = 0;
        String source = "";
        int sourceLength = "".length();
        char chunkLength = '\u0013';
        int offset = -1;
        outer:
        while (true) {
            if (offset + 1 + chunkLength > sourceLength) { STRINGS = table; break; }
            int key = 52;
            offset++;
            String chunk = source.substring(offset, offset + chunkLength);
            int phase = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int index = 0;
                do {
                    int mask;
                    switch (index % 7) {
                        case 0:
                            mask = 37;
                            break;
                        case 1:
                            mask = 74;
                            break;
                        case 2:
                            mask = 67;
                            break;
                        case 3:
                            mask = 57;
                            break;
                        case 4:
                            mask = 98;
                            break;
                        case 5:
                            mask = 44;
                            break;
                        default:
                            mask = 47;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (key ^ mask));
                    index++;
                } while (index < chars.length);
                String value = new String(chars).intern();
                table[count++] = value;
                offset += chunkLength;
                if (phase == 0) {
                    if (offset < sourceLength) {
                        chunkLength = source.charAt(offset);
                    } else {
                        STRINGS = table;
                        break outer;
                    }
                } else {
                    if (offset < sourceLength) {
                        chunkLength = source.charAt(offset);
                        continue outer;
                    }
                    source = "";
                    sourceLength = "".length();
                    chunkLength = '\u000f';
                    offset = -1;
                }
                key = 17;
                offset++;
                chunk = source.substring(offset, offset + chunkLength);
                phase = 0;
            }
        }
    }

   @Override
   public Stream<Entry> streamAll() {
      return Stream.concat(super.streamAll(), Stream.of(FilterProperty.values()));
   }

   public LayerItem()
    {
    }

    public LayerItem(@Nullable2
                     @Deprecated AppContext3 ctx,
                     @Nullable2
                     ConstraintItem il) {
        super(ctx, il == null ? null : il.getModel());
        if (il == null) {
            return;
        }
        copyFrom(il);

        List<SourceEntry> entries = null;
        BaseProcessor processor = il == null ? null : il.getModel().getProcessor();
        if (processor != null && processor.getSource() != null) {
            entries = processor.getSource().getEntries();
        }
        setChildren(entries);
    }

    @Override
    public boolean isContainer() {
        return true;
    }

    @Override
    public int getTypeId() {
        return TYPE_ID;
    }

    protected final void setChildren(List<SourceEntry> entries) {
        children = null;
        if (!StringUtil.isEmpty(entries)) {
            children = new ArrayList<>();
            for (SourceEntry entry : entries) {
                ConstraintItem item = entry.getItem();
                if (item == null) {
                    continue;
                }
                String id = item.getName();
                ConstraintItem derived = Entity.derive(item, id);
                SourceEntry derivedEntry = entry.withItem(derived);
                children.add(derivedEntry);
            }
        }
    }

    @Override
    public void readProperties(List<String> lines, Parser parser) {
        super.readProperties(lines, parser);
        renderData = null;
        Matrix4 transform = Angles.identity();
        boolean append = false;
        List<String> collected = new ArrayList<>();
        for (String line : lines) {
            String[] parts = line.split(STRINGS[10]);
            String id = parts[0];
            if (append) {
                if (STRINGS[0].equals(id)) {
                    append = false;
                    renderData = RenderData.parse(collected, renderContext);
                    if (renderData == null) {
                        Log.logger.error(STRINGS[4]);
                    }
                    continue;
                }
                collected.add(line);
            } else {
                if (STRINGS[19].equals(id)) {
                    append = true;
                } else if (STRINGS[6].equals(id) || STRINGS[12].equals(id)
                        || STRINGS[11].equals(id) || STRINGS[1].equals(id)) {
                    Angles.parse(parts, transform);
                }
            }
        }
        setTransform(transform);
        updateFlags();
        updateMode(true);
    }

    @Override
    public void updateMode(boolean r) {
        super.updateMode(r);
        if (r) {
            applyMode(getMode());
        }
    }

    @Override
    public boolean canAccept(OverlayRenderer r, Query dp) {
        return false;
    }

    @Override
    public Vertex findChild(int id, boolean recurse) {
        return null;
    }

    @Override
    public int getDepth() {
        return 0;
    }

    @Override
    public String getLabel() {
        Object grd = findProperty(STRINGS[8]);
        if (grd != null) {
            return STRINGS[18];
        }
        return STRINGS[15];
    }

    protected FilterMode getMode() {
        return mode;
    }

    @Override
    protected boolean isFlagged() {
        return flagged;
    }

    @Override
    public int getLeftMargin() {
        return renderData == null ? 0 : renderData.getLeftMargin();
    }

    @Override
    public int getRightMargin() {
        return renderData == null ? 0 : renderData.getRightMargin();
    }

    @Override
    public int getTopMargin() {
        return renderData == null ? 0 : renderData.getTopMargin();
    }

    @Override
    public int getBottomMargin() {
        return renderData == null ? 0 : renderData.getBottomMargin();
    }

    @Override
    public void writeTo(@NonNull OutputContext dos) {
        try {
            Angles.write(getTransform(), dos.getStream(), dos.getFormat(), dos.getOptions());
            dos.getStream().writeFloat(getDisplayFactor());
            // RenderData
            dos.getStream().writeBoolean(renderData != null);
            if (renderData != null) {
                renderData.write(dos);
            }
        } catch (Exception ex) {
            Log.logger.error(STRINGS[13] + Log.stackTrace(ex));
        }
    }

    @Override
    public boolean readFrom(DataInputStream dis, String device, String local) {
        try {
            try {
                Matrix4 transform = Angles.read(dis, false);
                if (transform != null) {
                    setTransform(transform);
                }
            } catch (Exception ex) {
                throw ex;
            }

            try {
                float displayFactor = dis.readFloat();
                setDisplayFactor(displayFactor, false);

                // RenderData
                renderData = null;
                if (dis.readBoolean()) {
                    renderData = RenderData.read(dis, renderContext, device, local, null);
                    renderData.setDisplayMode(getDisplayMode(), false, false);
                    renderData.updateFlags();
                }
            } catch (Exception ex) {
                throw ex;
            }
            updateFlags();
            updateMode(true);
            return true;
        } catch (Exception ex) {
            Log.logger.error(STRINGS[3] + ex.toString());
            Log.logger.error(Log.stackTrace(ex));
        }
        return false;
    }

    @Override
    public Mesh createStyle(boolean ecs, boolean ca, double pow, int first,
                            double inc, boolean ds, boolean label) {
        return null;
    }

    @Override
    public boolean isEditable() {
        return false;
    }

    @Nullable2
    public static <C extends LayerItem> C createInParent(@Nullable2 ConstraintItem parent,
                                                         @Nullable2 Class<C> clazz) {
        if (parent == null || clazz == null || parent.getContainer() == null) {
            return null;
        }
        AxisItem engaged = parent.getContainer().getEngaged(true);
        if (engaged == null || engaged.isReadOnly()) {
            engaged = parent.getContainer().getDefault();
            if (engaged == null) {
                return null;
            }
        }
        ConstraintItem child = Entity.derive(parent, parent.getName() + STRINGS[17]);
        parent.getContainer().add(child, true);
        String name = parent.getDisplayName() + STRINGS[16];
        LayerItem layer = initialize(child, clazz, name, engaged);
        parent.refresh(false, true);
        ActiveManager.getInstance().activate(layer);
        return (C) layer;
    }

    public static <C extends LayerItem> C initialize(ConstraintItem it,
                                                     Class<C> clazz, String name, AxisItem shad)
    {
        LayerItem layer = instantiate(it, clazz);
        if (layer == null) {
            return (C) layer;
        }
        layer.setName(name, false);
        layer.attach(shad, null, true, false, false, true);
        layer.rebuild();
        layer.invalidate();

        Log.logger.debug(STRINGS[7] + it.describe());
        Log.logger.debug(STRINGS[14] + layer.describe());

        shad.getOwner().getEvents().fire(ChangeKind.ITEM_ADDED,
                shad.getOwner(), false, layer);
        return (C) layer;
    }

    @Nullable2
    public static <C extends LayerItem> C instantiate(ConstraintItem it,
                                                      Class<C> clazz)
    {
        try {
            LayerItem layer = clazz.getConstructor(AppContext3.class, ConstraintItem.class).newInstance(AppContext3.current(), it);
            layer.rebuild();
            layer.invalidate();
            return (C) layer;
        } catch (Exception ex) {
            Log.logger.error(Log.stackTrace(ex));
        }
        return null;
    }

    @Override
    public void updateFlags() {
        super.updateFlags();
        if (renderData != null) {
            renderData.setDrawnIn3D(isFlagged() && isDrawnIn3D(), false);
            renderData.setDrawnInMap(isFlagged() && isDrawnInMap(), false);
            renderData.setDrawn(isFlagged() && isDrawn(), false);
        }
    }

    @Override
    public void onDrawModeChanged(@NonNull PropertyType err, boolean dirty, boolean chain) {
        super.onDrawModeChanged(err, dirty, chain);
        if (renderData == null) {
            return;
        }
        switch (err) {
            case DRAWN:
                renderData.setDrawn(isFlagged() && isDrawn(), chain);
                break;
            case DRAWN_IN_3D:
                renderData.setDrawnIn3D(isFlagged() && isDrawnIn3D(), chain);
                break;
            case DRAWN_IN_MAP:
                renderData.setDrawnInMap(isFlagged() && isDrawnInMap(), chain);
                break;
        }
    }

    @Override
    public void clearMode(boolean chain) {
        applyMode(FilterMode.NONE);
        super.clearMode(chain);
    }

    public boolean applyMode(FilterMode m) {
        mode = m;
        Source rule = getFilterRule();
        return rule == null ? false : rule.apply(renderData, mode);
    }

    @Nullable2
    public Source getFilterRule() {
        BaseProcessor processor = getModel() == null ? null : getModel().getProcessor();
        return processor == null ? null : processor.getSource();
    }

    @Override
    public EditMode getState(Entry err, Object index) {
        FilterProperty property = err.unwrap(FilterProperty.class);
        if (property != null) {
            switch (property) {
                case IGNORE:
                    return isReadOnly() ? EditMode.READ_ONLY : EditMode.ENABLED;
            }
        } else {
            return super.getState(err, index);
        }
        return isReadOnly() ? EditMode.READ_ONLY : EditMode.ENABLED;
    }

    @Override
    public boolean setState(Entry err, Object value, boolean chain) {
        FilterProperty property = err.unwrap(FilterProperty.class);
        if (property == null) {
            return super.setState(err, value, chain);
        }
        Object old = getValue(err);
        boolean changed = false;
        switch (property) {
            case ISOLATE:
                applyMode(Boolean.TRUE.equals(value) ? FilterMode.ISOLATE : FilterMode.NONE);
                changed = true;
                break;
            case EXCLUDE:
                applyMode(Boolean.TRUE.equals(value) ? FilterMode.EXCLUDE : FilterMode.NONE);
                changed = true;
                break;
            case IGNORE:
                if (Boolean.TRUE.equals(value)) applyMode(FilterMode.NONE);
                changed = true;
                break;
            default:
                Log.logger.error(STRINGS[5] + getClass().getSimpleName() + STRINGS[9] + err + "");
        }
        if (changed) {
            firePropertyChanged(err, old, true, chain, chain);
        }
        return changed;
    }

    @Override
    public Object getValue(Entry err) {
        FilterProperty property = err.unwrap(FilterProperty.class);
        if (property == null) {
            return super.getValue(err);
        }
        switch (property) {
            case ISOLATE:
                return getMode() == FilterMode.ISOLATE;
            case EXCLUDE:
                return getMode() == FilterMode.EXCLUDE;
            case IGNORE:
                return getMode() == FilterMode.NONE;
        }
        Log.logger.error(STRINGS[2] + getClass().getSimpleName() + STRINGS[20] + err + "");
        return null;
    }

    @Override
    public boolean isLocked() {
        return false;
    }

    @Override
    public boolean supportsCopy() {
        return true;
    }

    @Override
    public boolean isEnabledInModel() {
        return AppContext3.withCurrent((ctx) -> ctx.isModelEnabled(), false);
    }

    @Override
    public boolean isHidden() {
        return false;
    }

    @Override
    public int getPriority() {
        return 3;
    }

    @Override
    public boolean writeBounds(ByteBuffer results) {
        results.putFloat((float) PathKeyListener3.getSizeX() / 2)
                .putFloat((float) PathKeyListener3.getSizeZ() / 2).putFloat(
                (float) PathKeyListener3.getSizeY() / 2);
        return true;
    }

    @Override
    public boolean isPersistent() {
        return true;
    }

}
