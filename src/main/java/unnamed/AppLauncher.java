package unnamed;

class AppLauncher implements Runnable
{
    @Override
    public void run()
    {
        if (AppContext4.getInstance() == null) new AppContext4();
        // create main application model
        AppModel appModel=new AppModel();
        // show app window
        EntryEditorDialog appWin=new EntryEditorDialog(appModel, null);
        appWin.setVisible(true);
    }
}
