package unnamed;

import annotations.NonNull;
import annotations.Nullable2;

import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.gui.dock.action.LocationHint;
import bibliothek.gui.dock.action.actions.SimpleButtonAction;
import bibliothek.util.Path;

import java.awt.BorderLayout;
import java.awt.Component;
import java.nio.file.Paths;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

public class DockablePanel extends DockablePanelBase implements JobListener, DockableLifecycle
{
    /**
     * Содержимое панели.
     */
    @Nullable2
    private ContentHolder content;
    @Deprecated
    private boolean hidden;
    /**
     * Панель с прокруткой, используется для замены контентной панели
     * {@link #updateComponents()}.
     */
    @NonNull
    private JScrollPane scrollPane;
    private static final String[] STRINGS;

    /* Восстановление строковых констант */
    static
    {
        String[] decoded = new String[6];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\u0014';
        int offset = -1;
        int mask = 75;
        boolean secondPart = false;

        while (true)
        {
            if (offset + 1 + chunkLength > packed.length()) break;
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;

            do
            {
                int key;
                switch (index % 7)
                {
                    case 0:
                        key = 9;
                        break;
                    case 1:
                        key = 80;
                        break;
                    case 2:
                        key = 59;
                        break;
                    case 3:
                        key = 8;
                        break;
                    case 4:
                        key = 35;
                        break;
                    case 5:
                        key = 53;
                        break;
                    default:
                        key = 54;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (mask ^ key));
                index++;
            }
            while (index < chars.length);

            decoded[count++] = new String(chars).intern();

            if ((offset += chunkLength) < packedLength)
            {
                chunkLength = packed.charAt(offset);
                continue;
            }

            if (secondPart)
                break;

            packed = "";
            packedLength = packed.length();
            chunkLength = '\u0003';
            offset = -1;
            mask = 12;
            secondPart = true;
        }

        STRINGS = decoded;
    }

    @Nullable2
    public ContentHolder getContent () {
        return this.content;
    }

    /**
     * Возвращает контентную панель..
     */
    @Nullable2
    public JComponent getContentComponent ()
    {
        return (this.content == null ? null : this.content.getView());
    }

    @NonNull
    public AppContext3 getHandle () {
        return this.getContext();
    }

    public Controller getController () {
        return getContent().getController();
    }

    @Override
    @NonNull
    protected final DefaultDockActionSource createActionSource ()
    {
        return new DefaultDockActionSource(
                new LocationHint(LocationHint.ACTION_GUARD, LocationHint.RIGHT_OF_ALL));
    }

    public DockablePanel (AppContext5 controller, Path path)
    {
        super(controller, path);

        this.hidden = false;
        this.content = null;
        this.scrollPane = new JScrollPane();

        Settings2.getInstance().register(this);

        this.setLayout(new BorderLayout());
        this.initPanel();

        DefaultDockActionSource dockActionSource = this.createActionSource();
        /* Добавляем стандартные действия */
        this.addDefaultActions(dockActionSource);
        this.setActionOffers(dockActionSource);

        this.applyContext(this.getContext());
    }

    /**
     * Добавляет действия по умолчанию
     */
    private void addDefaultActions (DefaultDockActionSource dockActionSource)
    {
        if (DeviceType.TOUCH_SCREEN.isActive())
            return;

        this.addButtonAction(dockActionSource);
        this.addStandardActions(dockActionSource);
    }

    /**
     * Устанавливает новую контентную панель в данный док.
     */
    public void setContent (ContentHolder content)
    {
        Marker[] markers = MarkerRegistry.getMarkers();

        this.content = content;

        if (this.getContentComponent() == null)
            return;

        if (this.getContentComponent() instanceof LinkPane)
        {
            this.scrollPane = new JScrollPane(this.getContentComponent());
            this.add(this.scrollPane);

            if (markers != null)
                this.add(this.getContentComponent());
        }
        else
            this.add(this.getContentComponent());

        this.updateTitle();
    }

    /**
     * Обновляет компоненты в данном доке, заменяя их на
     * компоненты в контентной панели.
     */
    public void updateComponents ()
    {
        Marker[] markers = MarkerRegistry.getMarkers();

        JComponent oldComponent;
        JComponent newComponent;

        JComponent contentComponent = this.content.getView();

        /* Если доступна прокрутка */
        if (this.content.isScrollable())
        {
            /* Помещаем компонент в viewport и заменяем его на новый компонент */
            newComponent = this.scrollPane;
            oldComponent = this.content.getController();
            this.scrollPane.setViewportView(contentComponent);
        }
        else
        {
            /* Просто заменяем */
            newComponent = contentComponent;
            oldComponent = this.scrollPane;
        }

        if (newComponent == oldComponent)
            oldComponent = null;

        /* Отладочная информация */
        Log.logger.debug(STRINGS[5]);

        /* Вставляем новый, удаляем старый */
        boolean insertNew = false;
        boolean removeOld = false;

        /* Без маркеров первая проверка индекса пропускается */
        boolean skipCheck = markers != null;

        for (int index = this.getComponentCount() - 1; skipCheck || index >= 0; index--)
        {
            skipCheck = false;

            Component component = this.getComponent(index);

            if (component == oldComponent)
            {
                removeOld = true;

                if (markers == null)
                    continue;
            }

            if (component == newComponent)
                insertNew = true;
        }

        if (newComponent != null && !insertNew)
            this.add(newComponent);

        if (oldComponent != null && removeOld)
            this.remove(oldComponent);
    }

    /**
     * Обновляет заголовок текущего дока
     */
    public void updateTitle ()
    {
        Marker[] markers = MarkerRegistry.getMarkers();

        if (this.content != null)
        {
            this.setTitleText(this.content.getTitle());

            if (markers == null)
                return;
        }

        this.setTitleText("");
    }

    /**
     * Добавляет кнопку в источник действий дока
     */
    private void addButtonAction (DefaultDockActionSource dockActionSource)
    {
        SimpleButtonAction simpleAction = new SimpleButtonAction();
        simpleAction.setText(Messages2.get(STRINGS[1]));
        simpleAction.setIcon(IconLoader.loadIconFromDir(STRINGS[0], STRINGS[2], 18));
        simpleAction.addActionListener(this::handleAction);

        dockActionSource.add(simpleAction);
    }

    @Override
    public void onClose ()
    {
        super.onClose();

        this.content.setActive(false);

        if (this.getController() != null)
            this.getController().setShowing(false);
    }

    @Override
    public void onShow ()
    {
        super.onShow();

        this.content.setActive(true);

        if (this.getController() != null)
            this.getController().setShowing(true);
    }


    @Override
    public void onStart (JobEvent event) {
    }

    @Override
    public void onStop (JobEvent event) {
    }

    @Override
    public void onPause (JobEvent event) {
    }

    @Override
    public void onResume (JobEvent event) {
    }

    @Override
    public void onComplete (JobEvent event) {
    }

    @Override
    public void onError (JobEvent event)
    {
        Marker[] markers = MarkerRegistry.getMarkers();

        if (!(event.getSource() instanceof PageDockable))
            return;

        if (!this.isDockableShowing()) {
            this.onShow();

            if (markers == null)
                return;
        }

        this.getDockParent().setFrontDockable(this);
    }

    @Override
    public void onCancel (JobEvent event)
    {
        if (this.getController() == null)
            return;

        this.getController().updatePage((PageDockable) event.getSource());
    }

    @Override
    public void onProgress (JobEvent event) {
    }

    @Override
    public void onReset (JobEvent event) {
    }

    @Override
    public void onSave (JobEvent event) {
    }

    @Override
    public void onLoad (JobEvent event) {
    }

    @Override
    public void onClose (JobEvent event) {
    }

    @Override
    public void onRefresh (JobEvent event) {
    }

    @Override
    public void onRename (JobEvent event) {
    }

    @Override
    public void onOpen (JobEvent event) {
    }

    @Override
    public void onSelect (JobEvent event) {
    }

    @Override
    public void onChange (JobEvent event) {
    }

    @Override
    public void onRemove (JobEvent event) {
    }

    @Override
    public void onInsert (JobEvent event) {
    }

    @Override
    public void onMove (JobEvent event) {
    }

    @Override
    protected java.nio.file.Path getStoragePath () {
        return (Paths.get(STRINGS[3], STRINGS[4]));
    }

    @Override
    public Viewer getPovContent () {
        return getController();
    }

    @Override
    public Component getDisplayComponent () {
        return getContentComponent();
    }
}
