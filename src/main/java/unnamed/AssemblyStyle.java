package unnamed;

import cadex.ModelData_Assembly;

import java.awt.Color;

final class AssemblyStyle
{
    /**
     * Цвет сборки
     */
    final Color color;

    /**
     * Наименование сборки.
     */
    final String assemblyName;


    /**
     * Создаёт представление стилей по переданной сборке.
     * Запоминает её цвет и наименование.
     */
    public AssemblyStyle (ModelData_Assembly assembly)
    {
        this.color = ModelExporter.getElementColor(assembly);
        this.assemblyName = assembly.Name().toString();
    }

    /**
     * Возвращает true, если передана сборка с таким же наименованием,
     * что и у данного представления стилей
     */
    public boolean matches (ModelData_Assembly assembly)
    {
        return assembly.Name().toString().equals(this.assemblyName);
    }
}
