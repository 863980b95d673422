package unnamed;

class AppLauncher implements Runnable
{
    @Override
    public void run()
    {
        // create main application model
        AppModel appModel=new AppModel();
        // show app window
        EntryEditorDialog2 appWin=new EntryEditorDialog2(appModel, null);
        appWin.setVisible(true);
    }
}
