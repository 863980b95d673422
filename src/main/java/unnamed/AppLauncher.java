package unnamed;

class AppLauncher implements Runnable
{
    @Override
    public void run()
    {
        // create main application model
        AppModel appModel=new AppModel();
        // show app window
        EntryEditorDialog appWin=new EntryEditorDialog(appModel, null);
        appWin.setVisible(true);
    }
}
